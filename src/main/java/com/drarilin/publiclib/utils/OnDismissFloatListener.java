/*
 * Callback with a single dismiss method and no arguments.
 */
package com.drarilin.publiclib.utils;

public interface OnDismissFloatListener {
    void dismiss();
}
