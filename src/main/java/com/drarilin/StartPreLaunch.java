/*
 * Atlas pre-launch hook that only writes a debug log line before the framework initializes.
 */
package com.drarilin;

import android.content.Context;
import android.taobao.atlas.runtime.AtlasPreLauncher;
import android.util.Log;

public class StartPreLaunch implements AtlasPreLauncher {
    @Override
    public void initBeforeAtlas(Context context) {
        Log.d("debug","开始StartPreLaunch!!!!");
    }
}
