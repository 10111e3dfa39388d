/*
 * Wraps WebView with wide-viewport, overview-mode, JavaScript and DOM-storage settings, a
 * transparent background, and a thin horizontal ProgressBar added as a child at the top edge. The
 * bar and its progress drawable are held in fields so callers can swap either one through setters
 * that return this for chaining. Nothing in this class updates the bar's progress.
 */
package my.function_library.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import my.function_library.HelperClass.HelperManager;

public class CustomWebView extends WebView {

    /**
     * Child progress bar. It is null after setProgressBar(null), and then setProgressBarDrawable
     * only records the drawable.
     */
    private ProgressBar mProgressBar;
    private Context mContext;
    private Drawable mDrawable;
    private WebSettings mSettings;


    /**
     * Delegates to the two-argument constructor with no attributes, so init runs exactly once on
     * either path.
     */
    public CustomWebView(Context context) {
        this(context, null);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // WebView is an AbsoluteLayout, so the bar is pinned at x=0, y=0. Its width is
        // MATCH_PARENT and its height is 2dp converted to pixels.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, HelperManager.getDensityUtil().parsePx(2), 0, 0));
        // The platform horizontal drawable replaces whatever the style supplied, and mDrawable
        // keeps it so getProgressBarDrawable reports the one in use.
        mDrawable = mContext.getResources().getDrawable(android.R.drawable.progress_horizontal);
        mProgressBar.setProgressDrawable(mDrawable);

        // The background drawable's alpha is also zeroed when one exists.
        setBackgroundColor(Color.TRANSPARENT);
        if (getBackground() != null)
            getBackground().setAlpha(0);

        // Settings are applied only when getSettings returned non-null.
        mSettings = getSettings();
        if (mSettings != null) {
            mSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
            mSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            mSettings.setJavaScriptEnabled(true);//设置支持JavaScript脚本语言
            mSettings.setJavaScriptCanOpenWindowsAutomatically(true);//开启通过JS打开窗口
            mSettings.setDefaultTextEncodingName("UTF-8");//设置可以支持的字符集
            mSettings.setDomStorageEnabled(true);

        }
        addView(mProgressBar);
    }

    /**
     * Detaches the current bar before adopting the new one, so at most one bar is attached.
     * Passing null leaves no bar. The new bar keeps its own drawable and layout params, because
     * mDrawable is not applied to it.
     */
    public CustomWebView setProgressBar(ProgressBar progressBar) {
        removeView(mProgressBar);
        mProgressBar = progressBar;
        if (mProgressBar != null) {
            addView(mProgressBar);
        }
        return this;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Stores the drawable even when no bar is attached. It is applied only to the current bar, not
     * to one set later.
     */
    public CustomWebView setProgressBarDrawable(Drawable drawable) {
        mDrawable = drawable;
        if (getProgressBar() != null) {
            getProgressBar().setProgressDrawable(mDrawable);
        }
        return this;
    }

    public Drawable getProgressBarDrawable() {
        return mDrawable;
    }
}
