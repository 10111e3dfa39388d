/*
 * Stand-in for SmartRefreshLayout 1.1's ClassicsFooter (not served): a title line that reads
 * "pull up" or, once there is no more data, REFRESH_FOOTER_ALLLOADED.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Shows one title TextView with no arrow or progress icon. onStateChanged, setPrimaryColors and
 * onFinish are empty here, so the text changes only through setNoMoreData, while the library's
 * footer updates its text and icons as the state changes.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    public static String REFRESH_FOOTER_PULLING = "上拉加载更多";
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    private final TextView mTitleText;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        addView(mTitleText);
    }

    public ClassicsFooter setTextSizeTitle(float size) {
        mTitleText.setTextSize(size);
        return this;
    }

    public ClassicsFooter setPrimaryColorId(int colorId) {
        setBackgroundColor(getResources().getColor(colorId));
        return this;
    }

    public ClassicsFooter setAccentColorId(int colorId) {
        mTitleText.setTextColor(getResources().getColor(colorId));
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mTitleText.setText(noMoreData ? REFRESH_FOOTER_ALLLOADED : REFRESH_FOOTER_PULLING);
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
