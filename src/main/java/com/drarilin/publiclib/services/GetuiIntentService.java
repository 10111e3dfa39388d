/*
 * Receives callbacks from the Getui push SDK as a GTIntentService. Pass-through messages are
 * decoded from their byte payload as JSON. Codes 1, 2 and 3 raise a system notification whose tap
 * sends a broadcast with isshow true, and also send an immediate broadcast with isshow false under
 * the same action. Command results for tag setting, alias binding, alias unbinding and feedback
 * are turned into string resources or raw text and only logged. The remaining callbacks do
 * nothing, except that the client id is logged.
 */
package com.drarilin.publiclib.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.drarilin.publiclib.R;
import com.drarilin.publiclib.utils.AppBroadcastReceiver;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.LogUtils;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidMenifest中声明, 否则无法接受消息<br>
 */
public class GetuiIntentService extends GTIntentService {

    public static final String TAG = "debug";
    /**
     * The same id is used for the channel created on Android 8.0 and up and for the builder, so
     * the notification lands in that channel.
     */
    private final String NOTIFICATION_CHANNEL_ID = "logistics_notification_id";
    private final String NOTIFICATION_CHANNEL_NAME = "logistics_notification_name";

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null payload is ignored; the bytes are decoded with the platform default charset.
        byte[] payload = msg.getPayload();
        if (payload != null) {
            String data = new String(payload);
            JSONObject json = HelperManager.getJsonHelper().parseJsonObject(data);
            // Text that is not valid JSON is only logged, and nothing is shown or broadcast.
            if (json == null) {
                LogUtils.d(TAG, "个推消息格式不正确:" + data);
            } else {
                // A missing code, title or text key defaults to an empty string, so a message
                // without a code is logged but raises nothing.
                String code = "";
                if (json.get("code") != null) {
                    code = json.getString("code");
                }

                String title = "";
                if (json.get("title") != null) {
                    title = json.getString("title");
                }
                String text = "";
                if (json.get("text") != null) {
                    text = json.getString("text");
                }
                LogUtils.d(TAG, "是否后台:" + HelperManager.getAppConfigHelper().isBackground() + ",个推透传消息：" + data);
                // Any other code, e.g. "4" or an empty one, stops after the log line.
                if ("1".equals(code) || "2".equals(code) || "3".equals(code)) {
                    //8.0 Notification
                    int NotifyId = 1;
                    // The fixed id 1 serves both the notification and the PendingIntent request
                    // code, so each new message replaces the previous notification instead of
                    // adding another.
                    NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Channels exist only from API 26; creating one again with the same id does
                    // not add a second channel, so this can repeat for every message.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //IMPORTANCE_HIGH声音会短暂出现，IMPORTANCE_DEFAULT 没有声音
                        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                        if (notifyManager != null) {
                            notifyManager.createNotificationChannel(notificationChannel);
                        }
                    }
                    // On versions before 8.0, NotificationCompat ignores the channel id.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
                    builder.setContentTitle(title);
                    builder.setContentText(text);
                    // 设置通知的图标
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                    // 通知首次出现在通知栏，带上升动画效果的
                    builder.setTicker(title);
                    // 设置通知是否可以自动清除
                    builder.setAutoCancel(true);
                    // 设置提醒方式为振动
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    // 系统显示通知的时间戳
                    builder.setWhen(System.currentTimeMillis());//设置时间发生时间
                    //点击通知时发送的广播
                    Intent broadcastIntent = new Intent();
                    // This intent is broadcast only when the user taps the notification, which
                    // isshow true marks.
                    broadcastIntent.setAction("com.drarilin.action.factory_message");
                    Bundle broadcastBundle = new Bundle();
                    broadcastBundle.putString("action", broadcastIntent.getAction());
                    broadcastBundle.putBoolean("isshow", true);
                    broadcastIntent.putExtras(broadcastBundle);
                    //高于8.0的版本需指定接收组件，才能接收广播信息
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        // The explicit component sends the broadcast to AppBroadcastReceiver in
                        // this app.
                        broadcastIntent.setComponent(new ComponentName(context, AppBroadcastReceiver.class));
                    }
                    // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request
                    // code, so a tap carries the latest extras; FLAG_IMMUTABLE keeps others from
                    // changing it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), NotifyId, broadcastIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    if (notifyManager != null) {
                        //将通知添加到通知栏
                        notifyManager.notify(NotifyId, notification);
                    }

                    //立即发送的广播
                    Intent secondIntent = new Intent();
                    // This copy is sent right away with isshow false, so the receiver can tell it
                    // apart from the tap broadcast and react without a tap.
                    secondIntent.setAction("com.drarilin.action.factory_message");
                    Bundle secondBundle = new Bundle();
                    secondBundle.putString("action", secondIntent.getAction());
                    secondBundle.putBoolean("isshow", false);
                    secondIntent.putExtras(secondBundle);
                    //高于8.0的版本需指定接收组件，才能接收广播信息
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                        secondIntent.setComponent(new ComponentName(context, AppBroadcastReceiver.class));
                    }
                    // Sent through the broadcast helper with the application context, not the
                    // service context.
                    HelperManager.getBroadcastReceiverHelper().sendBroadcast(context.getApplicationContext(), secondIntent);
                }
            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.d(TAG, "个推客户端ID:" + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMsg) {
        // The action value picks both the handler and the cast: 10009 tag set, 10010 alias bind,
        // 10011 alias unbind, 10006 feedback; any other action is ignored.
        int action = cmdMsg.getAction();
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMsg);
        } else if ((action == 10010)) {
            bindAliasResult((BindAliasCmdMessage) cmdMsg);
        } else if ((action == 10011)) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMsg);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMsg);
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        //暂时不用就空着
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        //暂时不用就空着
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric code, which ends
        // the callback before anything is logged.
        String code = setTagCmdMsg.getCode();
        // Codes not listed keep this default, e.g. "20007" falls to default and logs the
        // unknown-exception text.
        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;
            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20003:
                text = R.string.add_tag_error_repeat;
                break;
            case 20004:
                text = R.string.add_tag_error_unbind;
                break;
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;
            case 20008:
                text = R.string.add_tag_error_not_online;
                break;
            case 20009:
                text = R.string.add_tag_error_black_list;
                break;
            case 20010:
                text = R.string.add_tag_error_exceed;
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "setTagResult：" + getString(text));
    }

    /**
     * Codes 30001 to 30008 each map to a bind string; 30004 and any unlisted code log the
     * unknown-exception text.
     */
    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.bind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "bindAliasResult：" + getString(text));
    }

    /**
     * Same code table as bindAliasResult, but with the unbind strings.
     */
    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30004:
                text = R.string.unbind_alias_unknown_exception;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        LogUtils.d(TAG, "unbindAliasResult：" + getString(text));
    }

    /**
     * Logs the raw result string with no mapping.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String result = feedbackCmdMsg.getResult();
        LogUtils.d(TAG, "feedbackResult：" + result);
    }

}
