/* Stand-in for Atlas (not served): called before Atlas starts. */
package android.taobao.atlas.runtime;

import android.content.Context;

public interface AtlasPreLauncher {
    void initBeforeAtlas(Context context);
}
