/* Stand-in for the OSGi types that Atlas carries (Atlas is not served). */
package org.osgi.framework;

public class BundleException extends Exception {
    public BundleException(String message) {
        super(message);
    }
}
