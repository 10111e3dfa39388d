/*
 * Stand-in for the Baidu face SDK's FaceSDKManager (not served). Its licence check always
 * refuses: no face feature is enabled.
 */
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

public class FaceSDKManager {
    private static FaceSDKManager sInstance;

    public static synchronized FaceSDKManager getInstance() {
        if (sInstance == null) sInstance = new FaceSDKManager();
        return sInstance;
    }

    public void initialize(Context context, String licenseID, String licenseFileName) {
        Log.w("FaceSDKManager", "licence " + licenseID + " refused");
    }
}
