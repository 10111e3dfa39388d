/*
 * A pull-to-refresh header for SmartRefreshLayout that shows one centered image and turns the pull
 * distance into one of 37 still frames. The refresh layout calls onPulling while the user drags,
 * and the drag offset divided by the header height picks the frame. onStateChanged shows the last
 * frame once a release would refresh and loads a loading image through Glide while refreshing.
 * Colors, the kernel, release motion and horizontal drag are all ignored by empty callbacks.
 */
package com.drarilin.publiclib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

@SuppressLint("RestrictedApi")
public class ClassicsCustomHeader extends LinearLayout implements RefreshHeader {

    /**
     * The only child: a 50dp square inside a header at least 60dp tall, centered by the gravity
     * set in the constructor.
     */
    private ImageView mProgressView;
    private float height;

    public ClassicsCustomHeader(Context context){
        // Headers created in code pass null attributes to the two-argument constructor.
        this(context,null);
    }

    public ClassicsCustomHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        mProgressView = new ImageView(context);
        addView(mProgressView, QMUIDisplayHelper.dp2px(context, 50), QMUIDisplayHelper.dp2px(context, 50));
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 60));
        height = QMUIDisplayHelper.dp2px(context,60);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled instead of
        // staying fixed behind it.
        return SpinnerStyle.Translate;
    }

    /**
     * Colors are ignored because the header shows only images.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * The kernel is not kept, so this header never drives the refresh layout itself.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // 按下拉比例逐帧切换 37 张动画图片
        float ratio = (offset * 1.0f) / height;
        // 0 means not pulled and 1.0 means pulled exactly one header height; each band is about
        // 0.027 wide. With height 60 and offset 30 the ratio is 0.5, which lies above 0.4864865
        // and up to 0.5135135, so a19 is shown. A ratio of 0 or below takes this first branch.
        if (ratio <=0.027027028f) {
            mProgressView.setImageResource(R.mipmap.a01);
        }else if (ratio >0.027027028f && ratio<=0.054054055f) {
            mProgressView.setImageResource(R.mipmap.a02);
        }else if (ratio >0.054054055f && ratio<=0.08108108f) {
            mProgressView.setImageResource(R.mipmap.a03);
        }else if (ratio >0.08108108f && ratio<=0.10810811f) {
            mProgressView.setImageResource(R.mipmap.a04);
        }else if (ratio >0.10810811f && ratio<=0.13513513f) {
            mProgressView.setImageResource(R.mipmap.a05);
        }else if (ratio >0.13513513f && ratio<=0.16216215f) {
            mProgressView.setImageResource(R.mipmap.a06);
        }else if (ratio >0.16216215f && ratio<=0.1891892f) {
            mProgressView.setImageResource(R.mipmap.a07);
        }else if (ratio >0.1891892f && ratio<=0.21621622f) {
            mProgressView.setImageResource(R.mipmap.a08);
        }else if (ratio >0.21621622f && ratio<=0.24324325f) {
            mProgressView.setImageResource(R.mipmap.a09);
        }else if (ratio >0.24324325f && ratio<=0.27027026f) {
            mProgressView.setImageResource(R.mipmap.a10);
        }else if (ratio >0.27027026f && ratio<=0.2972973f) {
            mProgressView.setImageResource(R.mipmap.a11);
        }else if (ratio >0.2972973f && ratio<=0.3243243f) {
            mProgressView.setImageResource(R.mipmap.a12);
        }else if (ratio >0.3243243f && ratio<=0.35135135f) {
            mProgressView.setImageResource(R.mipmap.a13);
        }else if (ratio >0.35135135f && ratio<=0.3783784f) {
            mProgressView.setImageResource(R.mipmap.a14);
        }else if (ratio >0.3783784f && ratio<=0.4054054f) {
            mProgressView.setImageResource(R.mipmap.a15);
        }else if (ratio >0.4054054f && ratio<=0.43243244f) {
            mProgressView.setImageResource(R.mipmap.a16);
        }else if (ratio >0.43243244f && ratio<=0.45945945f) {
            mProgressView.setImageResource(R.mipmap.a17);
        }else if (ratio >0.45945945f && ratio<=0.4864865f) {
            mProgressView.setImageResource(R.mipmap.a18);
        }else if (ratio >0.4864865f && ratio<=0.5135135f) {
            mProgressView.setImageResource(R.mipmap.a19);
        }else if (ratio >0.5135135f && ratio<=0.5405405f) {
            mProgressView.setImageResource(R.mipmap.a20);
        }else if (ratio >0.5405405f && ratio<=0.5675676f) {
            mProgressView.setImageResource(R.mipmap.a21);
        }else if (ratio >0.5675676f && ratio<=0.5945946f) {
            mProgressView.setImageResource(R.mipmap.a22);
        }else if (ratio >0.5945946f && ratio<=0.6216216f) {
            mProgressView.setImageResource(R.mipmap.a23);
        }else if (ratio >0.6216216f && ratio<=0.6486486f) {
            mProgressView.setImageResource(R.mipmap.a24);
        }else if (ratio >0.6486486f && ratio<=0.6756757f) {
            mProgressView.setImageResource(R.mipmap.a25);
        }else if (ratio >0.6756757f && ratio<=0.7027027f) {
            mProgressView.setImageResource(R.mipmap.a26);
        }else if (ratio >0.7027027f && ratio<=0.7297297f) {
            mProgressView.setImageResource(R.mipmap.a27);
        }else if (ratio >0.7297297f && ratio<=0.7567568f) {
            mProgressView.setImageResource(R.mipmap.a28);
        }else if (ratio >0.7567568f && ratio<=0.7837838f) {
            mProgressView.setImageResource(R.mipmap.a29);
        }else if (ratio >0.7837838f && ratio<=0.8108108f) {
            mProgressView.setImageResource(R.mipmap.a30);
        }else if (ratio >0.8108108f && ratio<=0.8378378f) {
            mProgressView.setImageResource(R.mipmap.a31);
        }else if (ratio >0.8378378f && ratio<=0.8648649f) {
            mProgressView.setImageResource(R.mipmap.a32);
        }else if (ratio >0.8648649f && ratio<=0.8918919f) {
            mProgressView.setImageResource(R.mipmap.a33);
        }else if (ratio >0.8918919f && ratio<=0.9189189f) {
            mProgressView.setImageResource(R.mipmap.a34);
        }else if (ratio >0.9189189f && ratio<=0.9459459f) {
            mProgressView.setImageResource(R.mipmap.a35);
        }else if (ratio >0.9459459f && ratio<=0.972973f) {
            mProgressView.setImageResource(R.mipmap.a36);
        }else if (ratio >0.972973f  && ratio<=1.0f) {
            mProgressView.setImageResource(R.mipmap.a37);
        }

    }

    /**
     * Frames change only while pulling; the motion after release leaves the image alone until
     * onStateChanged switches it.
     */
    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The layout reads the return value as a delay in milliseconds before it closes the
        // header; success does not change it.
        return 10;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only two states change the image. Refreshing loads a_loading through Glide, and
        // ReleaseToRefresh sets the final frame a37 so the image matches a full pull even when the
        // last onPulling ratio stopped short. Every other state keeps the image already showing.
        switch (newState) {
            case Refreshing:
                Glide.with(getContext()).load(R.mipmap.a_loading).into(mProgressView);
                break;
            case ReleaseToRefresh:
                mProgressView.setImageResource(R.mipmap.a37);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With false, horizontal drags are not reported, matching the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

}
