/*
 * Callbacks for a WebView file picker: openFileChooser hands back a single Uri below Android 5.0,
 * while onShowFileChooser returns an array of Uris on 5.0 and later.
 */
package my.function_library.HelperClass.Interface;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface OnWebFileChooserListener {
    /**
     * 5.0以下使用这个方法选择图片
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    /**
     * 5.0以上使用这个方法选择图片
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
