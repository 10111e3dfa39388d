/*
 * Stand-in for EasyFloat (not served): floating windows are opened by the modules; the app only
 * initialises it.
 */
package com.lzf.easyfloat;

import android.app.Application;

public class EasyFloat {
    public static void init(Application application, boolean isDebug) {
    }
}
