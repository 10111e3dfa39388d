/*
 * Stand-in for SmartRefreshLayout 1.1 (not served): a pull-down header.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The shown layout never calls onReleasing or the horizontal-drag methods.
 */
public interface RefreshHeader extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int extendHeight);

    void onReleasing(float percent, int offset, int height, int extendHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
