/*
 * Base screen that turns status-bar text dark, shows this library's loading dialog and lets the
 * current fragment take Back presses. The broadcast receiver calls receiveAction on whichever
 * BaseActivity is on top, and the default body here does nothing. When no tracked activities
 * remain after one is destroyed, the app exits.
 */
package com.drarilin.publiclib.utils;

import android.app.Dialog;
import android.os.Bundle;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.MasterActivity;

public abstract class BaseActivity extends MasterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);//设置状态栏文字颜色及图标为深色；
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HelperManager.getActivityManager().getSize() == 0) {
            HelperManager.getActivityManager().exitApp();
        }
    }

    /**
     * 显示loading框
     */
    @Override
    public Dialog showLoadingDialog(String value) {
        Dialog dialog = PublicDialogUtils.showDialogLoading(this);
        // The dialog is registered with the base class under the key value and is also returned.
        addDialog(value, dialog);
        return dialog;
    }

    /**
     * 推送消息时，接收数据处理
     */
    public void receiveAction(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        // Back goes to the current fragment only when it reports isBackPressed; with no fragment,
        // the default behaviour runs.
        BaseFragment baseFragment = (BaseFragment) getCurrentFragment();
        if (baseFragment != null && baseFragment.isBackPressed()) {
            baseFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
