/*
 * Sends the extras of an incoming broadcast either to a fresh MainActivity or to the activity
 * currently on top. If "isshow" is true and the app is in the background, it launches MainActivity
 * with the same extras and then finishes the old top activity. If the app is in the foreground, or
 * "isshow" is false, the top BaseActivity handles the bundle itself through receiveAction. A
 * broadcast that carries no extras is ignored.
 */
package com.drarilin.publiclib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarilin.publiclib.MainActivity;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.LogUtils;

/**
 * 用于接收通知数据
 *
 */
public class AppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing "isshow" extra counts as true, so ordinary broadcasts follow the
            // background/foreground split below.
            boolean isShow = intent.getBooleanExtra("isshow", true);
            LogUtils.d("debug", "=====进入AppBroadcastReceiver,Action:" + intent.getAction() + ",isShow:" + isShow + "=======");
            if (isShow) {
                if (HelperManager.getAppConfigHelper().isBackground()) {//系统退入后台
                    BaseActivity baseActivity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
                    Intent intent2 = new Intent(context, MainActivity.class);
                    intent2.putExtras(bundle);
                    // Android requires NEW_TASK when an activity is started from outside an
                    // activity context.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    BaseApplication.getMyApplicationHelper().startActivity(intent2);
                    // The old top screen is finished only if it exists and is not already
                    // destroyed, which leaves MainActivity to handle the extras.
                    if (baseActivity != null && !baseActivity.isDestroyed()) {
                        baseActivity.finish();
                    }
                } else {//系统未后台
                    BaseActivity baseActivity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
                    if (baseActivity != null && !baseActivity.isDestroyed()) {
                        baseActivity.receiveAction(bundle);
                    }
                }
            } else {//无论前台后台都响应
                BaseActivity baseActivity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
                if (baseActivity != null && !baseActivity.isDestroyed()) {
                    baseActivity.receiveAction(bundle);
                }
            }
        }
    }
}
