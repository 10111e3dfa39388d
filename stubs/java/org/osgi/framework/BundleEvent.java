/* Stand-in for the OSGi types that Atlas carries (Atlas is not served). */
package org.osgi.framework;

public class BundleEvent {
    public static final int INSTALLED = 1;
    public static final int UNINSTALLED = 16;

    private final int mType;
    private final Bundle mBundle;

    public BundleEvent(int type, Bundle bundle) {
        mType = type;
        mBundle = bundle;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public int getType() {
        return mType;
    }
}
