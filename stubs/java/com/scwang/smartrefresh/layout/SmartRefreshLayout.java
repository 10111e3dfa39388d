/*
 * Stand-in for SmartRefreshLayout 1.1 (not served): a vertical layout that puts the header made
 * by the default creator above its content and the footer below it. Pulling down grows the
 * header and reports the pull to it; releasing past the header's height refreshes until
 * finishRefresh().
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The header's layout height follows the finger directly from the down point, with no damping or
 * animation, and finishRefresh() collapses it at once, passing through RefreshFinish back to None.
 * There is no pull-up load-more: the footer only receives state changes and the no-more-data flag,
 * whereas the library loads more on upward drags.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableHeaderTranslationContent = true;
    private int mHeaderHeight;
    private float mDownY;

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        if (sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(context, this);
            mHeaderHeight = Math.max(mRefreshHeader.getView().getMinimumHeight(), 1);
            mRefreshHeader.onInitialized(this, mHeaderHeight, mHeaderHeight * 2);
            super.addView(mRefreshHeader.getView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        if (sFooterCreator != null) {
            mRefreshFooter = sFooterCreator.createRefreshFooter(context, this);
            mRefreshFooter.onInitialized(this, 0, 0);
            super.addView(mRefreshFooter.getView(), -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Content goes between the header and the footer.
        int last = mRefreshFooter == null ? getChildCount() : getChildCount() - 1;
        super.addView(child, index < 0 || index > last ? last : index, params);
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    public RefreshFooter getRefreshFooter() {
        return mRefreshFooter;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) mDownY = event.getY();
        return mRefreshHeader != null && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() > mDownY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshHeader == null || mState == RefreshState.Refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) Math.max(0, event.getY() - mDownY);
                setHeaderOffset(offset);
                mRefreshHeader.onPulling(offset * 1f / mHeaderHeight, offset, mHeaderHeight, mHeaderHeight);
                setState(offset >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    mRefreshHeader.onReleased(this, mHeaderHeight, mHeaderHeight);
                    setHeaderOffset(mHeaderHeight);
                    setState(RefreshState.Refreshing);
                    mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight);
                } else {
                    setHeaderOffset(0);
                    setState(RefreshState.None);
                }
                return true;
        }
        return false;
    }

    public RefreshLayout finishRefresh() {
        if (mRefreshHeader != null && mState == RefreshState.Refreshing) {
            mRefreshHeader.onFinish(this, true);
            setState(RefreshState.RefreshFinish);
            setHeaderOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        if (mRefreshFooter != null) mRefreshFooter.setNoMoreData(true);
        return this;
    }

    private void setHeaderOffset(int offset) {
        View header = mRefreshHeader.getView();
        // With content translation disabled, the header stays at zero height and never shows,
        // whereas the library still reveals the header over content that does not move.
        header.getLayoutParams().height = mEnableHeaderTranslationContent ? offset : 0;
        header.requestLayout();
    }

    private void setState(RefreshState state) {
        if (state == mState) return;
        RefreshState old = mState;
        mState = state;
        mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }
}
