/*
 * Stand-in for QMUI 1.x QMUIStatusBarHelper (the library is not served): dark status bar icons.
 */
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class QMUIStatusBarHelper {
    public static boolean setStatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
