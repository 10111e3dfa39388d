/*
 * Shows a centered short or long toast and returns it, optionally inside a caller-supplied view
 * whose android.R.id.message TextView receives the text; the two methods differ only in duration.
 */
package my.function_library.HelperClass;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper mToastHelper;

    private ToastHelper() {
    }

    public static ToastHelper getSington() {
        if (mToastHelper == null) {
            mToastHelper = new ToastHelper();
        }
        return mToastHelper;
    }

    /**
     * toast弹出 如果传入dataSource，则填充dataSource
     */
    public Toast showToastShort(Context context, CharSequence text, View dataSource) {
        if (context == null) {
            return null;
        }
        // Created with empty text. The text is set afterwards, either on the default view or on the
        // given view.
        Toast mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        if (dataSource != null) {
            mToast.setView(dataSource);
            // A custom view shows the text only if it contains a TextView with the id
            // android.R.id.message; otherwise the toast appears without this text.
            TextView tv_message = (TextView) dataSource.findViewById(android.R.id.message);
            if (tv_message != null) {
                tv_message.setText(text);
            }
        } else {
            mToast.setText(text);
        }
        // Centering replaces the default position for both the default and the custom view.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        // The shown toast is returned so the caller can cancel it early.
        return mToast;
    }

    /**
     * toast弹出 如果传入dataSource，则填充dataSource
     */
    public Toast showToastLong(Context context, CharSequence text, View dataSource) {
        if (context == null) {
            return null;
        }
        // Same steps as showToastShort, with LENGTH_LONG as the only difference.
        Toast mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
        if (dataSource != null) {
            mToast.setView(dataSource);
            TextView tv_message = (TextView) dataSource.findViewById(android.R.id.message);
            if (tv_message != null) {
                tv_message.setText(text);
            }
        } else {
            mToast.setText(text);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
        return mToast;
    }

}
