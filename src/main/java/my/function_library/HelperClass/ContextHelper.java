/*
 * Tells whether a Context can no longer host UI work, through one lazily created shared instance.
 */
package my.function_library.HelperClass;

import android.app.Activity;
import android.content.Context;

public class ContextHelper {
    private static ContextHelper mContextHelper;

    private ContextHelper() {
    }

    public static ContextHelper getSington() {
        if (mContextHelper == null) {
            mContextHelper = new ContextHelper();
        }
        return mContextHelper;
    }

    //该方法可以判断界面是否被销毁
    public boolean isDestroyed(Context context) {
        boolean ret = false;
        // A null context counts as destroyed, while any context that is not an Activity, such as
        // the application, counts as alive.
        if (context == null) {
            ret = true;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ret = activity.isDestroyed();
        }
        return ret;
    }
}
