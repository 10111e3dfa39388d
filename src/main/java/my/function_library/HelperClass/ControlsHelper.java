/*
 * Turns keyboard and touch focus on or off for a view, through one shared instance; a null view is
 * ignored.
 */
package my.function_library.HelperClass;

import android.view.View;

public class ControlsHelper {
    private static ControlsHelper mControlsHelper;
    private ControlsHelper(){}
    public static ControlsHelper getSington(){
        if (mControlsHelper == null) {
            mControlsHelper = new ControlsHelper();
        }
        return mControlsHelper;
    }

    //设置获取输入焦点
    public void setFocusable(View v, boolean focusable){
        if (v != null) {
            if (focusable) {
                // Both flags are set before focus is requested, because a view that cannot take
                // focus refuses requestFocus.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                v.requestFocusFromTouch();
            } else {
                // Only the two focus flags change here; no other view is asked to take focus.
                v.setFocusable(false);
                v.setFocusableInTouchMode(false);
            }
        }
    }

}
