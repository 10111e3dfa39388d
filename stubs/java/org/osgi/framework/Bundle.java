/* Stand-in for the OSGi types that Atlas carries (Atlas is not served). */
package org.osgi.framework;

public interface Bundle {
    int INSTALLED = 2;
    int RESOLVED = 4;

    String getLocation();

    int getState();
}
