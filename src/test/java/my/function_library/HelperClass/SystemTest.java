/*
 * Exercises the app's system helpers under Robolectric, each taken from HelperManager: permission
 * checks and request results, global and local broadcasts, service start, stop and bind, the
 * priority thread pool, and the media, Bluetooth, fragment, animation and soft-keyboard helpers.
 * Each test drives a helper and then either reads Robolectric's shadow records (requested
 * permissions, started, stopped and unbound services) or fills a list from callbacks and compares
 * the whole list at the end. Work posted to the main looper runs only when a test idles that
 * looper, so sends, binds and fragment adds are followed by an idle before their effects are
 * checked.
 */
package my.function_library.HelperClass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.drarilin.publiclib.services.GetuiPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import my.function_library.HelperClass.Model.PriorityRunnable;
import my.function_library.HelperClass.Model.SoftKeyBoardUtils;
import my.function_library.Receiver.ScannerReceiver;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {
    /**
     * The Robolectric application; its shadow records granted permissions and started, stopped and
     * unbound services for the assertions below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionsGrantedAndRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper permissions = HelperManager.getPermissionsHelper();
        String[] wanted = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};
        // Only CAMERA is granted, so CALL_PHONE is the one permission that getDeniedPermissions
        // reports.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(permissions.hasPermission(activity, Manifest.permission.CAMERA));
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, permissions.getDeniedPermissions(activity, wanted));
        final List<String> outcome = new ArrayList<>();
        PermissionHelper.PermissionInterface callback = new PermissionHelper.PermissionInterface() {
            public String[] getPermissions() { return wanted; }
            public int getPermissionsRequestCode() { return 7; }
            public void requestPermissionsSuccess() { outcome.add("ok"); }
            public void requestPermissionsFail(String[] refused) { outcome.add("refused " + String.join(" ", refused)); }
        };
        // The request made here carries only the denied permission, as the shadow's last requested
        // permissions on the next line show.
        permissions.startCheckPermission(activity, callback);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Simulated result: CAMERA granted and CALL_PHONE denied, so the callback records
        // "refused" followed by the CALL_PHONE name.
        permissions.startCheckPermissionResult(wanted, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, callback);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // With both permissions now granted, this check records "ok" with no result call in
        // between, as the expected list shows.
        permissions.startCheckPermission(activity, callback);
        // A cancelled request delivers empty arrays and grants nothing.
        permissions.startCheckPermissionResult(new String[0], new int[0], callback);
        // The third entry is "refused " with a trailing space: the cancelled request passes an
        // empty refused array, and String.join of no elements gives an empty string.
        assertEquals(java.util.Arrays.asList("refused " + Manifest.permission.CALL_PHONE, "ok", "refused "), outcome);
    }

    @Test
    public void broadcastsGlobalLocalAndScanner() {
        BroadcastReceiverHelper broadcasts = HelperManager.getBroadcastReceiverHelper();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver global = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) { heard.add("global " + intent.getAction()); }
        };
        broadcasts.registerReceiver(app, "a.global", global);
        broadcasts.sendBroadcast(app, "a.global");
        // Broadcasts are delivered only when the main looper runs, so this idle is what puts the
        // first entry in heard.
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.unregisterReceiver(app, global);
        // Nothing idles straight after this send, but the idle after the scanner broadcast also
        // runs anything still queued from it, so the lack of a second "global" entry shows the
        // unregistration took effect.
        broadcasts.sendBroadcast(app, "a.global");

        // The lambda receives each intent the scanner receiver gets and logs its "code" extra.
        ScannerReceiver scanner = broadcasts.getScannerReceiver((context, intent) -> heard.add("scan " + intent.getStringExtra("code")));
        broadcasts.registerLocalReceiver(app, "a.scan", scanner);
        broadcasts.sendLocalBroadcast(app, new Intent("a.scan").putExtra("code", "6901234"));
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.unregisterLocalReceiver(app, scanner);
        // Sent after unregistering, so "again" must not reach the list even after idling.
        broadcasts.sendLocalBroadcast(app, new Intent("a.scan").putExtra("code", "again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("global a.global", "scan 6901234"), heard);
    }

    @Test
    public void servicesStartStopAndBind() {
        ServiceHelper services = HelperManager.getServiceHelper();
        ComponentName started = services.startService(GetuiPushService.class);
        assertEquals(GetuiPushService.class.getName(), started.getClassName());
        // getNextStartedService takes the next intent from the shadow's record of started
        // services.
        assertEquals(GetuiPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        services.stopService(GetuiPushService.class);
        assertEquals(GetuiPushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        final List<ComponentName> connected = new ArrayList<>();
        ServiceConnection connection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) { connected.add(name); }
            public void onServiceDisconnected(ComponentName name) { }
        };
        // BIND_AUTO_CREATE lets the bind create the service; onServiceConnected is posted, so the
        // next line idles before counting connections.
        assertTrue(services.bindService(GetuiPushService.class, connection, Context.BIND_AUTO_CREATE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, connected.size());
        services.unbindService(connection);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    @Test
    public void poolRunsQueuedTasksByPriorityAndRemovesWaitingOnes() throws Exception {
        ThreadPoolHelper pool = HelperManager.getThreadPoolHelper();
        // One core and one maximum thread: while the first task blocks that thread, every later
        // task waits in the queue, where its priority decides the order.
        pool.init(1, 1, 0, TimeUnit.MILLISECONDS);
        final CountDownLatch release = new CountDownLatch(1);
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        // Holds the only worker until release is counted down, at most five seconds, so the tasks
        // below are all queued together.
        pool.execute(new PriorityRunnable() {
            public void run() {
                try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            }
        });
        pool.submit(new PriorityRunnable(1) { public void run() { order.add("low"); } });
        PriorityRunnable dropped = new PriorityRunnable(5) { public void run() { order.add("dropped"); } };
        pool.execute(dropped);
        // The expected order puts SYSTEM ahead of priority 3, so it ranks above the numbered tasks
        // queued here.
        pool.submit(new PriorityRunnable(PriorityRunnable.SYSTEM) { public void run() { order.add("system"); } });
        pool.execute(new PriorityRunnable(3) { public void run() { order.add("mid"); } });
        // Removal works because dropped is still waiting in the queue; once running it could not
        // be taken back.
        pool.remove(dropped);
        final CountDownLatch done = new CountDownLatch(1);
        // Priority -1 is below every other queued task, so it runs last; done reaching zero means
        // system, mid and low have all run.
        pool.execute(new PriorityRunnable(-1) { public void run() { done.countDown(); } });
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList("system", "mid", "low"), order);
        // Re-initialising changes the sizes of the live pool, checked through its core size of 12.
        pool.init(12, 20, 0, TimeUnit.MILLISECONDS);
        assertEquals(12, pool.getThreadPool().getCorePoolSize());
        pool.init(5, 10, 0, TimeUnit.MILLISECONDS);
    }

    @Test
    public void voiceBluetoothFragmentsAnimationsAndKeyboard() {
        // Registers a 500 ms clip with no preparation delay, so the shadow player prepares at once
        // and can play immediately.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/ding.mp3"), new ShadowMediaPlayer.MediaInfo(500, 0));
        VoiceHelper voice = HelperManager.getVoiceHelper();
        MediaPlayer player = voice.getMediaPlayer("/sdcard/ding.mp3");
        voice.play(player);
        assertTrue(player.isPlaying());
        voice.pause(player);
        assertFalse(player.isPlaying());
        // An empty path gives no player.
        assertNull(voice.getMediaPlayer(""));
        assertNotNull(voice.getSoundPool(2, android.media.AudioManager.STREAM_MUSIC, 0));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothHelper bluetooth = HelperManager.getBluetoothHelper();
        assertTrue(bluetooth.isEnabled());
        // disable returns true and the shadow adapter then reports itself off.
        assertTrue(bluetooth.disable());
        assertFalse(bluetooth.isEnabled());
        assertEquals("00:11:22:33:44:55", bluetooth.getRemoteDevice("00:11:22:33:44:55").getAddress());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The fragment helper adds into the view with id android.R.id.custom, so the container
        // must carry that id.
        container.setId(android.R.id.custom);
        activity.setContentView(container);
        Fragment first = new Fragment();
        HelperManager.getFragmentManagerHelper().add(activity, android.R.id.custom, first);
        // Idling runs the fragment transaction; before this the fragment would not be found.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found under "Fragment", the simple name of its class; an empty tag finds
        // nothing.
        assertSame(first, HelperManager.getFragmentManagerHelper().findFragmentByTag(activity, "Fragment"));
        assertNull(HelperManager.getFragmentManagerHelper().findFragmentByTag(activity, ""));

        ValueAnimator animator = HelperManager.getAnimationsHelper().getValueAnimatorInt(activity, 0, 100);
        animator.setDuration(100).start();
        // Advancing 200 ms runs past the 100 ms duration, so the animator ends at its final value
        // of 100.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(100, animator.getAnimatedValue());

        SoftKeyBoardUtils keyboard = new SoftKeyBoardUtils(activity);
        final List<String> heights = new ArrayList<>();
        keyboard.setOnSoftKeyBoardChangeListener(new SoftKeyBoardUtils.OnSoftKeyBoardChangeListener() {
            public void keyBoardShow(int height) { heights.add("show"); }
            public void keyBoardHide(int height) { heights.add("hide"); }
        });
        android.view.ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
        // A layout pass at full display height adds nothing to heights; only the two later passes,
        // at half and then full height, add "show" and "hide".
        observer.dispatchOnGlobalLayout();
        // The keyboard takes the lower half of the window, then goes away again.
        org.robolectric.shadows.ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        display.setHeight(height / 2);
        observer.dispatchOnGlobalLayout();
        display.setHeight(height);
        observer.dispatchOnGlobalLayout();
        assertEquals(java.util.Arrays.asList("show", "hide"), heights);
    }
}
