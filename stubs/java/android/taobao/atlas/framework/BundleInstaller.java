/* Stand-in for Atlas (not served): the install listener. */
package android.taobao.atlas.framework;

public class BundleInstaller {
    public interface InstallListener {
        void onFinished();
    }
}
