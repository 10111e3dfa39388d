/*
 * Stand-in for QMUI 1.x QMUISwipeBackActivityManager (the library is not served): swipe-back is not
 * rebuilt, so initialising it does nothing.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    public static void init(Application application) {
    }
}
