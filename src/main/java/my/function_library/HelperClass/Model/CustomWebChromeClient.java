/*
 * Drives an optional ProgressBar from WebView load progress, and passes file-chooser requests to a
 * listener when one is set.
 */
package my.function_library.HelperClass.Model;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import my.function_library.HelperClass.Interface.OnWebFileChooserListener;

public class CustomWebChromeClient extends WebChromeClient {

    /**
     * 記錄是否web已經loading完成
     */
    private boolean isEnd = false;
    private ProgressBar mProgressBar;
    private OnWebFileChooserListener mOnWebFileChooserListener;

    /**
     * With a null bar, progress updates only reach the superclass.
     */
    public CustomWebChromeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressBar != null) {
            // After a finished load, isEnd stays true, so the first update below 100 doesn't show
            // the bar. For example, 100 then 10 keeps it hidden, and only then sets isEnd false
            // and the progress to 10. The next update, say 30, makes it visible.
            if (mProgressBar.getVisibility() == View.GONE && !isEnd) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setProgress(0);
                isEnd = true;
            } else {
                isEnd = false;
                // Progress is only raised during a load, and is reset to 0 when the load ends.
                if (newProgress > mProgressBar.getProgress()) {
                    mProgressBar.setProgress(newProgress);
                }
            }
        }

        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final FileChooserParams fileChooserParams) {
        // Without a listener, the request goes to the WebChromeClient default.
        return mOnWebFileChooserListener != null ? mOnWebFileChooserListener.onShowFileChooser(webView, filePathCallback, fileChooserParams) : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Does nothing when no listener is set.
        if(mOnWebFileChooserListener != null) mOnWebFileChooserListener.openFileChooser(uploadMsg, acceptType, capture);
    }

    public void setOnWebFileChooserListener(OnWebFileChooserListener onWebFileChooserListener) {
        mOnWebFileChooserListener = onWebFileChooserListener;
    }
}
