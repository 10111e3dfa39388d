/*
 * Robolectric tests for the MasterActivity base classes. A Host activity supplies the fragment
 * container and Page fragments show their own class names, so the back stack can be printed as
 * text and compared with the activity's own copy of the stack through indexOfByStack. Other tests
 * cover the named dialog registry, runThread callbacks around activity destruction, the
 * ActivityManager list of live activities, and the edge-swipe closing of MasterActivity_Gesture.
 * Fragment transactions are asynchronous, so each step is followed by idle() before the stack is
 * checked.
 */
package my.function_library.HelperClass.Model;

import static com.drarilin.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivovex.logistics.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MasterActivityTest {
    /**
     * Host only supplies the container id that startFragment places fragments into.
     */
    public static class Host extends MasterActivity {
        @Override
        protected int getContextViewId() {
            return R.id.container;
        }
    }

    /**
     * Each Page shows its own simple class name; A to D exist only so that stack entries can be
     * told apart by name.
     */
    public static class Page extends MasterFragment {
        @Override
        protected View onCreateView() {
            TextView view = new TextView(getContext());
            view.setText(getClass().getSimpleName());
            return view;
        }
    }

    public static class A extends Page {
    }

    public static class B extends Page {
    }

    public static class C extends Page {
    }

    public static class D extends Page {
    }

    /**
     * Prints each back-stack entry name, then "| " and the current fragment's class, for example
     * "A B C | C" after three pushes.
     */
    private static String stack(Host host) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < host.getSupportFragmentManager().getBackStackEntryCount(); i++) {
            text.append(host.getSupportFragmentManager().getBackStackEntryAt(i).getName()).append(' ');
        }
        return text.append("| ").append(host.getCurrentFragment().getClass().getSimpleName()).toString();
    }

    @Test
    public void fragmentStackAndItsCopyStayInStep() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.startFragment(new A());
        host.startFragment(new B());
        host.startFragment(new C());
        // Fragment transactions are queued, so the stack is only read after the main looper has
        // run them.
        idle(10);
        assertEquals("A B C | C", stack(host));
        // D replaces C: the fragment manager's entry keeps the name C, while the activity's copy
        // records D at index 2 and no longer holds C.
        host.startFragmentAndDestroyCurrent(new D());
        idle(10);
        assertEquals("A B C | D", stack(host));
        assertEquals(2, host.indexOfByStack("D"));
        assertEquals(-1, host.indexOfByStack("C"));
        // Popping to B keeps B on top; D, which sat above it in the copy, is trimmed from the copy
        // as well.
        host.popBackStack(B.class);
        idle(10);
        assertEquals("A B | B", stack(host));
        assertEquals(-1, host.indexOfByStack("D"));
        ((Page) host.getCurrentFragment()).startFragmentAndDestroyCurrent(new C());
        host.startFragment(new D());
        idle(10);
        // The inclusive pop finds C through the copy and removes that entry together with D,
        // leaving only A.
        host.popBackStackInclusive(C.class);
        idle(10);
        assertEquals("A | A", stack(host));
        assertEquals(0, host.indexOfByStack("A"));
        host.startFragment(new B());
        idle(10);
        // The first back press pops B; the second finds only one entry and finishes the activity
        // instead of emptying the container.
        host.onBackPressed();
        idle(10);
        assertEquals("A | A", stack(host));
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    @Test
    public void dialogRegistryShowsFindsAndDismissesByName() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The dialog is shown at once and registered under the name "orders".
        Dialog loading = host.showLoadingDialog("orders");
        assertTrue(loading.isShowing());
        assertTrue(loading instanceof QMUITipDialog);
        // A second dialog under the same name; its text goes into the view with id message.
        Dialog custom = host.showLoadingCustomDialog("orders", "请稍候");
        assertEquals("请稍候", ((TextView) custom.findViewById(R.id.message)).getText().toString());
        Dialog tip = host.showTipDialog("tips", QMUITipDialog.Builder.ICON_TYPE_LOADING, "加载中", true);
        // The tip dialog is added to the registry under "tips" so that dismissAllDialog below
        // reaches it.
        host.addDialog("tips", tip);
        // Dismissing by name closes the loading dialog but leaves the custom one showing; that one
        // is closed below by passing the instance.
        host.dismissDialog("orders");
        assertFalse(loading.isShowing());
        assertTrue(custom.isShowing());
        host.dismissDialog(custom);
        assertFalse(custom.isShowing());
        host.dismissAllDialog();
        assertFalse(tip.isShowing());
        // The title text lands in the view with id title of the given layout.
        CustomDialog message = host.showCustomDialog("提示", "已保存", true, R.layout.msg_dialog_success);
        assertEquals("提示", ((TextView) message.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void runThreadPostsTheResultOnlyWhileTheActivityLives() throws Exception {
        // The controller is kept so the activity can be destroyed while a worker is still running.
        org.robolectric.android.controller.ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        java.util.List<Throwable> thrown = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.List<String> done = new java.util.ArrayList<>();
        // The background step returns true and the follow-up adds "ok"; the waitFor below holds
        // until it has run.
        controller.get().runThread(() -> true, () -> done.add("ok"), null);
        com.drarilin.AppTestSupport.waitFor(() -> done.size() == 1);
        // A default handler records any exception thrown by the worker or its posted callback
        // after the activity is gone.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> thrown.add(error));
        // The worker blocks on the latch, so its result only arrives after destroy.
        controller.get().runThread(() -> {
            try {
                go.await();
            } catch (InterruptedException e) {
                return false;
            }
            return true;
        }, () -> done.add("late"), null);
        // Destroy comes before the latch is released, so the late result meets a destroyed
        // activity.
        controller.destroy();
        go.countDown();
        // The pause gives the released worker time to finish and post before the checks.
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(thrown.toString(), thrown.isEmpty());
        // Only "ok" is in the list, so the follow-up after destroy never ran.
        assertEquals(1, done.size());
    }

    @Test
    public void activityManagerTracksCurrentAndExitsAll() {
        Host first = Robolectric.buildActivity(Host.class).setup().get();
        Host second = Robolectric.buildActivity(Host.class).setup().get();
        // The most recently created activity is the current one.
        assertSame(second, ActivityManager.getSington().currentActivity());
        second.finish();
        // Finishing the second activity drops it from the manager, so the first becomes current
        // again.
        assertSame(first, ActivityManager.getSington().currentActivity());
        // exitApp finishes every tracked activity and empties the list: no current activity and
        // size 0.
        ActivityManager.getSington().exitApp();
        assertTrue(first.isFinishing());
        assertNull(ActivityManager.getSington().currentActivity());
        assertEquals(0, ActivityManager.getSington().getSize());
        // A freshly set-up DialogMasterActivity reports its first creation.
        assertTrue(Robolectric.buildActivity(DialogMasterActivity.class).setup().get().isFirstCreate());
    }

    public static class Swipe extends MasterActivity_Gesture {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new LinearLayout(this));
        }
    }

    /**
     * All events share one down time so they form a single gesture, always at height 300 with the
     * given x.
     */
    private static MotionEvent touch(long down, int action, float x) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 300, 0);
    }

    @Test
    public void swipeFromTheLeftEdgeClosesTheGestureActivity() {
        Swipe activity = Robolectric.buildActivity(Swipe.class).setup().get();
        long down = SystemClock.uptimeMillis();
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 10));
        // Moves in 40-pixel steps, 20 ms apart, from the left edge up to getWidth(1), so the
        // content is dragged rather than flung.
        for (int x = 40; x <= activity.getWidth(1); x += 40) {
            SystemClock.sleep(20);
            activity.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, x));
        }
        // A positive left margin shows that the content follows the finger during the drag.
        assertTrue(activity.getMarginLeft() > 0);
        // Releasing at the full width closes the activity.
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_UP, activity.getWidth(1)));
        assertTrue(activity.isFinishing());

        // A quick short swipe is seen as a fling only on release, which settles it too.
        Swipe flung = Robolectric.buildActivity(Swipe.class).setup().get();
        down = SystemClock.uptimeMillis();
        flung.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 10));
        SystemClock.sleep(20);
        flung.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 40));
        SystemClock.sleep(20);
        flung.onTouchEvent(touch(down, MotionEvent.ACTION_UP, 55));
        assertTrue(flung.isFinishing());

        Swipe stays = Robolectric.buildActivity(Swipe.class).setup().get();
        down = SystemClock.uptimeMillis();
        // The touch starts at x 200, away from the left edge, so the drag is ignored: the activity
        // stays open and the margin remains 0.
        stays.onTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 200));
        stays.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 300));
        stays.onTouchEvent(touch(down, MotionEvent.ACTION_UP, 300));
        assertFalse(stays.isFinishing());
        assertEquals(0, stays.getMarginLeft());
    }
}
