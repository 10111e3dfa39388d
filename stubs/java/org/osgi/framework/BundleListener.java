/* Stand-in for the OSGi types that Atlas carries (Atlas is not served). */
package org.osgi.framework;

public interface BundleListener {
    void bundleChanged(BundleEvent event);
}
