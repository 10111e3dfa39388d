/*
 * Stand-in for QMUI 1.x QMUISwipeBackActivityManager (the library is not served): it only keeps
 * the application it is initialised with.
 */
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
