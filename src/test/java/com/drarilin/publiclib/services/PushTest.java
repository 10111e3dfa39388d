/*
 * Runs the push path end to end under Robolectric. A payload or command result handed to the push
 * manager starts GetuiIntentService, and the tests run that service by hand. The service then
 * posts notifications, writes logs and sends broadcasts, and deliverBroadcasts routes those
 * broadcasts to AppBroadcastReceiver. A RecordingActivity is the resumed activity, and it keeps
 * the last Bundle the receiver gives it. Each step must follow the order push, then
 * deliverBroadcasts, then assert, because Robolectric only records started services and broadcasts
 * until the test acts on them.
 */
package com.drarilin.publiclib.services;

import static com.drarilin.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarilin.publiclib.MainActivity;
import com.drarilin.publiclib.utils.AppBroadcastReceiver;
import com.drarilin.publiclib.utils.BaseActivity;
import com.drarilin.publiclib.utils.BaseApplication;
import com.igexin.sdk.message.BindAliasCmdMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Keeps the last Bundle passed to receiveAction; null means nothing has reached the activity
     * since the last reset.
     */
    public static class RecordingActivity extends BaseActivity {
        Bundle received;

        @Override
        public void receiveAction(Bundle bundle) {
            received = bundle;
        }
    }

    private Application mApp;
    private NotificationManager mNotifications;
    private RecordingActivity mActivity;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // setup() leaves the activity resumed so it is the current one. The loop after it drains
        // services started during setup, so runStartedService later sees only the service the push
        // started.
        mActivity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        while (shadowOf(mApp).getNextStartedService() != null) ;
    }

    /** Lets the push stand-in hand a payload to the registered service, as the push server would. */
    private void push(String payload) {
        // The payload goes in as UTF-8 bytes so the Chinese title and text arrive unchanged.
        BaseApplication.getPushManager().deliverPayload(mApp, payload.getBytes(StandardCharsets.UTF_8));
        // Robolectric only records the service start, so the service has to be run here before
        // anything can be asserted.
        runStartedService();
    }

    private void runStartedService() {
        // getNextStartedService removes the intent from the queue; if nothing was started it
        // returns null and the next line throws a NullPointerException instead of failing the
        // assertion.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(GetuiIntentService.class.getName(), started.getComponent().getClassName());
        // create() and then startCommand(0, 1) drive the service through onStartCommand as the
        // system would, and the idle lets its posted work finish before the caller asserts.
        Robolectric.buildService(GetuiIntentService.class, started).create().startCommand(0, 1);
        idle(10);
    }

    /** Delivers what was broadcast to the manifest's receiver, as the system would. */
    private void deliverBroadcasts() {
        // Only intents that resolve to a receiver declared in the manifest are handed to a new
        // AppBroadcastReceiver; the rest are skipped. Clearing afterwards keeps the next call from
        // delivering them a second time.
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (!mApp.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
                new AppBroadcastReceiver().onReceive(mApp, intent);
            }
        }
        shadowOf(mApp).clearBroadcastIntents();
    }

    @Test
    public void messagePostsNotificationAndReachesCurrentActivity() throws Exception {
        // Code "2" is the case that posts a notification. The title and text are expected to show
        // up unchanged in the notification extras.
        push("{\"code\":\"2\",\"title\":\"新订单\",\"text\":\"您有一条新订单\"}");
        // get(0) throws if no notification was posted, so this line also checks that one exists.
        Notification notification = shadowOf(mNotifications).getAllNotifications().get(0);
        assertEquals("新订单", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一条新订单", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("logistics_notification_id", notification.getChannelId());
        deliverBroadcasts();
        // When the message arrives, the broadcast reaches the foreground activity with isshow
        // false; only a tap sets it to true.
        assertTrue(!mActivity.received.getBoolean("isshow"));

        // Resetting the field means the next assertion can only pass if the tap itself delivered a
        // Bundle.
        mActivity.received = null;
        // The tap is routed through AppBroadcastReceiver rather than straight to an activity, so
        // the receiver decides whether the app is in the foreground.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppBroadcastReceiver.class.getName(), tap.getComponent().getClassName());
        notification.contentIntent.send();
        deliverBroadcasts();
        assertTrue(mActivity.received.getBoolean("isshow"));

        // In the background, a tap reopens MainActivity with the message.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        // A running task whose top activity belongs to another package makes the app look
        // backgrounded to the receiver.
        other.topActivity = new ComponentName("com.android.launcher", "Launcher");
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
        notification.contentIntent.send();
        deliverBroadcasts();
        // In the background case the receiver starts MainActivity with isshow true and finishes
        // the recorded activity.
        Intent reopened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(reopened.getBooleanExtra("isshow", false));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void otherCodesAndNonJsonPostNothing() {
        // runStartedService asserts that each push still starts the service, but neither payload
        // posts a notification.
        push("{\"code\":\"7\",\"title\":\"x\"}");
        push("not json");
        assertEquals(0, shadowOf(mNotifications).getAllNotifications().size());
        assertNull(mActivity.received);
    }

    @Test
    public void commandResultsAreLoggedWithTheirStrings() {
        // The command result carries the code "30005", and the service is expected to log that
        // code's text under the "debug" tag.
        BaseApplication.getPushManager().deliverCommandResult(mApp, new BindAliasCmdMessage("30005"));
        runStartedService();
        // Unbinding an alias also goes through the service, which logs the success text.
        BaseApplication.getPushManager().unBindAlias(mApp, "alias", false);
        runStartedService();
        StringBuilder log = new StringBuilder();
        // All "debug" messages are joined one per line. The joined text is passed as the assertion
        // message, so a failure prints the whole log.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) log.append(item.msg).append('\n');
        assertTrue(log.toString(), log.toString().contains("bindAliasResult：绑定别名失败, 未获取到cid"));
        assertTrue(log.toString(), log.toString().contains("unbindAliasResult：解绑别名成功"));
    }
}
