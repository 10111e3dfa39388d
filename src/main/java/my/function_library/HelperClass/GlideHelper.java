/*
 * Loads image URLs into ImageViews, or loads prepared Glide requests into any Target, with
 * optional placeholder, error image, center crop, rounded corners and a fixed size. The Context,
 * Activity, support Fragment and FragmentActivity overloads pass their owner to Glide.with, so the
 * request follows that owner's lifecycle. Every path ends in the private builder, which turns the
 * flags into RequestOptions. A missing owner, URL or target makes the call a no-op. Placeholder
 * and error resource ids of -1 mean none.
 */
package my.function_library.HelperClass;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import my.function_library.HelperClass.Model.GlideRoundTransform;
import my.function_library.HelperClass.Model.LogUtils;

public class GlideHelper {
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Init
    ///////////////////////////////////////////////////////////////////////////////////////////
    private static GlideHelper mGlideHelper = null;
    private GlideHelper() {
    }
    public static GlideHelper getSington() {
        if (mGlideHelper == null) {
            mGlideHelper = new GlideHelper();
        }
        return mGlideHelper;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //ImageLoader
    ///////////////////////////////////////////////////////////////////////////////////////////
    public void loadImage(Context context, String url, ImageView iv_target, int defaultImageResId, int errorImageResId) {
        // The short overloads use no center crop and radius 0, so no transformation is applied.
        loadImage(context, url, iv_target, defaultImageResId, errorImageResId, false, 0);
    }
    public void loadImage(Context context, String url, ImageView iv_target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        if (context != null
                && !TextUtils.isEmpty(url)
                && iv_target != null) {
            LogUtils.d("debug",url);
            builder(Glide.with(context).load(url), defaultImageResId, errorImageResId, isCenterCrop, radius).into(iv_target);
        }
    }
    public void loadImage(Activity activity, String url, ImageView iv_target, int defaultImageResId, int errorImageResId) {
        loadImage(activity, url, iv_target, defaultImageResId, errorImageResId, false, 0);
    }
    public void loadImage(Activity activity, String url, ImageView iv_target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        if (activity != null
                && !TextUtils.isEmpty(url)
                && iv_target != null) {
            LogUtils.d("debug",url);
            builder(Glide.with(activity).load(url), defaultImageResId, errorImageResId, isCenterCrop, radius).into(iv_target);
        }
    }
    public void loadImage(Fragment fragment, String url, ImageView iv_target, int defaultImageResId, int errorImageResId) {
        loadImage(fragment, url, iv_target, defaultImageResId, errorImageResId, false, 0);
    }
    public void loadImage(Fragment fragment, String url, ImageView iv_target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        if (fragment != null
                && !TextUtils.isEmpty(url)
                && iv_target != null) {
            LogUtils.d("debug",url);
            builder(Glide.with(fragment).load(url), defaultImageResId, errorImageResId, isCenterCrop, radius).into(iv_target);
        }
    }
    public void loadImage(FragmentActivity activity, String url, ImageView iv_target, int defaultImageResId, int errorImageResId) {
        loadImage(activity, url, iv_target, defaultImageResId, errorImageResId, false, 0);
    }
    public void loadImage(FragmentActivity activity, String url, ImageView iv_target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        if (activity != null
                && !TextUtils.isEmpty(url)
                && iv_target != null) {
            LogUtils.d("debug",url);
            builder(Glide.with(activity).load(url), defaultImageResId, errorImageResId, isCenterCrop, radius).into(iv_target);
        }
    }
    /**
     * These overloads take a request that already has a source, so no URL check is made. They suit
     * callers that chose a source or a decode type themselves.
     */
    @SuppressWarnings("rawtypes")
    public void loadImage(RequestBuilder builder, ImageView iv_target, int defaultImageResId, int errorImageResId) {
        loadImage(builder, iv_target, defaultImageResId, errorImageResId, false, 0);
    }
    @SuppressWarnings("rawtypes")
    public void loadImage(RequestBuilder builder, ImageView iv_target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        if (builder != null
                && iv_target != null) {
            builder(builder, defaultImageResId, errorImageResId, isCenterCrop, radius).into(iv_target);
        }
    }
    /**
     * Only this overload passes a size. The size is applied when both width and height are
     * positive, which gives Glide a size that a bare Target would otherwise have to report.
     */
    @SuppressWarnings("rawtypes")
    public void loadImage(RequestBuilder builder, Target target, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius, int width, int height) {
        if (builder != null
                && target != null) {
            builder(builder, defaultImageResId, errorImageResId, isCenterCrop, radius, width, height).into(target);
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////
    //Private Method
    ///////////////////////////////////////////////////////////////////////////////////////////
    @SuppressWarnings("rawtypes")
    private RequestBuilder builder(RequestBuilder builder, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius) {
        // -1 for width and height leaves the size to Glide.
        return builder(builder, defaultImageResId, errorImageResId, isCenterCrop, radius, -1, -1);
    }
    @SuppressWarnings("rawtypes")
    private RequestBuilder builder(RequestBuilder builder, int defaultImageResId, int errorImageResId, boolean isCenterCrop, int radius, int width, int height) {
        RequestBuilder requestBuilder = null;
        if (builder == null) {
            requestBuilder = null;
        } else {
            RequestOptions requestOptions = new RequestOptions();
            // -1 means no placeholder. Any other id, 0 included, is passed to Glide.
            if (defaultImageResId != -1) {
                requestOptions = requestOptions.placeholder(defaultImageResId);
            }
            if (errorImageResId != -1) {
                requestOptions = requestOptions.error(errorImageResId);
            }

            // When both are requested, CenterCrop runs before rounding, so the corners are cut
            // from the cropped image. A radius of 0 or less means no rounding.
            if (isCenterCrop && radius > 0) {
                requestOptions = requestOptions.transforms(new CenterCrop(), new GlideRoundTransform(radius));
            } else if (radius > 0) {
                requestOptions = requestOptions.transforms(new GlideRoundTransform(radius));
            } else if (isCenterCrop) {
                requestOptions = requestOptions.transforms(new CenterCrop());
            }
            // A non-positive width or height leaves sizing to the target.
            if (width > 0 && height > 0) {
                requestOptions = requestOptions.override(width, height);
            }
            requestBuilder = builder.apply(requestOptions);
        }
        return requestBuilder;
    }
}
