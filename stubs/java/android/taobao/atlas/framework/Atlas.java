/*
 * Stand-in for the Atlas bundle framework (not served). The bundles themselves are separate
 * programs, so installing one only checks that its file is there and not empty, and records it: an installed bundle is
 * RESOLVED (state 4) at once and the listeners hear of it. Installed locations and their files
 * are kept in the app's preferences, so an idle install after a restart finds them again.
 */
package android.taobao.atlas.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleException;
import org.osgi.framework.BundleListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import my.function_library.HelperClass.MyApplicationHelper;

public class Atlas {
    private static Atlas sInstance;

    private final List<BundleListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized Atlas getInstance() {
        if (sInstance == null) sInstance = new Atlas();
        return sInstance;
    }

    private SharedPreferences store() {
        return MyApplicationHelper.getMyApplicationHelper().getSharedPreferences("atlas_bundles", Context.MODE_PRIVATE);
    }

    public void addBundleListener(BundleListener listener) {
        mListeners.add(listener);
    }

    public Bundle installBundle(String location, File file) throws BundleException {
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new BundleException("bundle file missing or empty for " + location);
        }
        store().edit().putString(location, file.getAbsolutePath()).commit();
        return notifyListeners(location, Bundle.RESOLVED, BundleEvent.INSTALLED);
    }

    public void uninstallBundle(String location) throws BundleException {
        if (!store().contains(location)) {
            throw new BundleException("bundle not installed: " + location);
        }
        store().edit().remove(location).commit();
        notifyListeners(location, Bundle.INSTALLED, BundleEvent.UNINSTALLED);
    }

    /** Resolves a bundle installed before, if its file is still there. */
    public void installIdleBundleTransitively(String location, BundleInstaller.InstallListener listener) {
        String path = store().getString(location, null);
        if (path != null && new File(path).isFile()) {
            notifyListeners(location, Bundle.RESOLVED, BundleEvent.INSTALLED);
        }
        if (listener != null) listener.onFinished();
    }

    private Bundle notifyListeners(final String location, final int state, int type) {
        Bundle bundle = new Bundle() {
            @Override
            public String getLocation() {
                return location;
            }

            @Override
            public int getState() {
                return state;
            }
        };
        for (BundleListener listener : mListeners) {
            listener.bundleChanged(new BundleEvent(type, bundle));
        }
        return bundle;
    }
}
