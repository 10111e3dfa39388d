/*
 * Starts, stops, binds and unbinds Android services through the application context held by
 * MyApplicationHelper, so callers need no context of their own. The class overloads build an
 * explicit intent from the service class, while the Intent overloads return null or false for a
 * null intent without calling the platform. One instance is created lazily on the first getSington
 * call.
 */
package my.function_library.HelperClass;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Service 帮助类
 */

public class ServiceHelper {

    private static ServiceHelper serviceHelper;

    private ServiceHelper() {}

    public static ServiceHelper getSington() {
        if (serviceHelper == null) {
            serviceHelper = new ServiceHelper();
        }

        return serviceHelper;
    }

    /**
     * 启动服务
     */
    public ComponentName startService(Class<?> service) {
        Intent intent = new Intent();
        intent.setClass(MyApplicationHelper.getMyApplicationHelper(), service);
        // Returns the started service's component, or null if no such service exists.
        return MyApplicationHelper.getMyApplicationHelper().startService(intent);
    }

    /**
     * 启动服务
     */
    public ComponentName startService(Intent intent) {
        if (intent == null) return null;
        return MyApplicationHelper.getMyApplicationHelper().startService(intent);
    }

    /**
     * 关闭服务
     */
    public boolean stopService(Class<?> service) {
        Intent intent = new Intent();
        intent.setClass(MyApplicationHelper.getMyApplicationHelper(), service);
        // Returns true only if a running service was stopped.
        return MyApplicationHelper.getMyApplicationHelper().stopService(intent);
    }

    /**
     * 关闭服务
     */
    public boolean stopService(Intent intent) {
        if (intent == null) return false;
        return MyApplicationHelper.getMyApplicationHelper().stopService(intent);
    }

    /**
     * 绑定服务
     */
    public boolean bindService(Class<?> service,ServiceConnection serviceConnection,int flags) {
        Intent intent = new Intent();
        intent.setClass(MyApplicationHelper.getMyApplicationHelper(), service);
        // The same ServiceConnection must later be passed to unbindService to release the binding.
        return MyApplicationHelper.getMyApplicationHelper().bindService(intent,serviceConnection,flags);
    }

    /**
     * 解绑服务
     */
    public void unbindService(ServiceConnection serviceConnection) {
        MyApplicationHelper.getMyApplicationHelper().unbindService(serviceConnection);
    }
}
