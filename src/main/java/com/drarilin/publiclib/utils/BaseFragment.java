/*
 * Abstract base fragment on MasterFragment that gives subclasses empty hooks for back handling,
 * refresh, re-init and restart, plus dialog helpers. onStart drives the hooks: from the second
 * start on, a visible fragment posts onRestart after 500 ms, and when setInitSuccess(-1) was
 * called it also posts resetInit after 500 ms. Each dialog helper goes through showCustomDialog
 * with its own layout.
 */
package com.drarilin.publiclib.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.drarilin.publiclib.R;

import my.function_library.HelperClass.Model.MasterFragment;

/**
 * 基类的fragment
 */
public abstract class BaseFragment extends MasterFragment {
    /*初始化状态 为-1时在onStart中重新初始化*/
    private int mIsInitSuccess = 0;
    /*是否已启动过*/
    private int mIsStart = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回键被点击时处理的方法
     */
    @Override
    public boolean isBackPressed() {
        // Returns false by default; subclasses override it to report that they handle the back key
        // themselves.
        return false;
    }

    @Override
    public void onBackPressed() {
        //子类重写
    }

    /**
     * 刷新界面
     */
    public void refresh() {
        //由子类提供具体实现
    }

    @Override
    public void onStart() {
        // mIsStart becomes 1 only at the end of this method, so onRestart is never posted on the
        // first start.
        if (1 == mIsStart && isVisible()) {
            getMyHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRestart();
                }
            }, 500);
        }
        super.onStart();
        if (mIsInitSuccess == -1 && isVisible() && getMyHandler() != null) {
            getMyHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetInit();
                }
            }, 500);
        }
        mIsStart = 1;
    }

    public void resetInit() {
        //处理基础信息获取后 没有再次重新初始化的问题
    }

    public void onRestart() {

    }

    public void setInitSuccess(int isSuccess) {
        mIsInitSuccess = isSuccess;
    }

    public int getInitSuccess() {
        return mIsInitSuccess;
    }

    public void showErrorDialog(String message) {
        showErrorDialog(message, null);
    }

    public void showErrorDialog(String message, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = showCustomDialog("", message, false, R.layout.msg_dialog_error);
        // The listener is attached only when it is given; a null leaves the dialog's dismiss
        // behaviour unchanged.
        if (onDismissListener != null) dialog.setOnDismissListener(onDismissListener);
    }

    public void showSuccessDialog(String message) {
        showSuccessDialog(message, null);
    }

    public void showSuccessDialog(String message, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = showCustomDialog("", message, false, R.layout.msg_dialog_success);
        if (onDismissListener != null) dialog.setOnDismissListener(onDismissListener);
    }

    public void showConfirmDialog(String message, final View.OnClickListener okClickListener) {
        final Dialog dialog = showCustomDialog("", message, false, R.layout.msg_dialog_confirm);
        dialog.findViewById(R.id.title).setVisibility(View.GONE);
        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and a null listener
                // just closes it.
                dialog.dismiss();
                if (okClickListener != null) okClickListener.onClick(v);
            }
        });
    }
}
