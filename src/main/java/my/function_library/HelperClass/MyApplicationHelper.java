/*
 * Application base class that stores the running instance for static access and creates a
 * main-thread Handler, then gives subclasses a hook to set up logging.
 */
package my.function_library.HelperClass;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用基类: keeps the running instance as the library's context and a handler on the main thread.
 */
public class MyApplicationHelper extends Application {
    /**
     * Null until onCreate runs, so static callers that read it earlier get null.
     */
    private static MyApplicationHelper mMyApplicationHelper;
    /*系统错误已处理,应用即将退出*/
    private static boolean mIsOverSystemError = false;
    private Handler mAppHandler;

    public static MyApplicationHelper getMyApplicationHelper() {
        return mMyApplicationHelper;
    }

    /**
     * Static so that crash-handling code can set the flag without an instance.
     */
    public static void setOverSystemError(boolean isOverSystemError) {
        mIsOverSystemError = isOverSystemError;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mMyApplicationHelper = this;
        // Bound to the main looper, so posted tasks run on the UI thread whatever thread posts
        // them.
        mAppHandler = new Handler(Looper.getMainLooper());
        // Runs after the instance and handler are set, so subclass overrides can already use both.
        initLog();
    }

    /*子类设置日志级别*/
    protected void initLog() {
    }

    public Handler getAppHandler() {
        return mAppHandler;
    }
}
