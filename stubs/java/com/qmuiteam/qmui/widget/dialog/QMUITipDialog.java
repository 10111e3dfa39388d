/*
 * Stand-in for QMUI 1.x QMUITipDialog (the library is not served): a small dark dialog with a
 * spinning progress for the loading icon and a tip text.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Only the loading icon type is drawn, as a default ProgressBar on a translucent black panel; with
 * any other icon type no icon is shown.
 */
public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;

        private final Context mContext;
        private int mIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create(boolean cancelable) {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            dialog.setCancelable(cancelable);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setBackgroundColor(0xCC000000);
            int padding = QMUIDisplayHelper.dp2px(mContext, 16);
            content.setPadding(padding, padding, padding, padding);
            if (mIconType == ICON_TYPE_LOADING) {
                content.addView(new ProgressBar(mContext));
            }
            if (mTipWord != null) {
                TextView tip = new TextView(mContext);
                tip.setTextColor(Color.WHITE);
                tip.setText(mTipWord);
                content.addView(tip);
            }
            dialog.setContentView(content);
            return dialog;
        }
    }
}
