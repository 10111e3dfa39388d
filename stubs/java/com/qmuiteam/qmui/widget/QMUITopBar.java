/*
 * Stand-in for QMUI 1.x QMUITopBar (the library is not served): a bar with a centred title, a
 * left back button and right image buttons.
 */
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Builds the bar in code on a white background with a 48dp minimum height and reads no QMUI
 * attributes from attrs; the back button is a text Button, where QMUI adds an image button.
 */
public class QMUITopBar extends RelativeLayout {
    private TextView mTitleView;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new ColorDrawable(Color.WHITE));
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 48));
    }

    public TextView setTitle(String title) {
        if (mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setTextColor(Color.BLACK);
            mTitleView.setTextSize(18);
            mTitleView.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            addView(mTitleView, params);
        }
        mTitleView.setText(title);
        return mTitleView;
    }

    public Button addLeftBackImageButton() {
        Button back = new Button(getContext());
        back.setText("返回");
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        addView(back, params);
        return back;
    }

    public ImageButton addRightImageButton(int drawableResId, int viewId) {
        ImageButton button = new ImageButton(getContext());
        button.setId(viewId);
        button.setImageResource(drawableResId);
        button.setBackground(null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(button, params);
        return button;
    }

    public void setBackgroundAlpha(int alpha) {
        getBackground().mutate().setAlpha(alpha);
    }
}
