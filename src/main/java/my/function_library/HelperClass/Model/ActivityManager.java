/*
 * Tracks the app's open activities in a single stack so that code without an activity reference
 * can find the current one or close them all. Activities are pushed and removed explicitly by
 * callers.
 */
package my.function_library.HelperClass.Model;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的Activity栈, newest on top.
 */
public class ActivityManager {
    private static ActivityManager mActivityManager;
    /**
     * Insertion order is kept, so the last element is the most recently added activity.
     */
    private Stack<Activity> mActivityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getSington() {
        if (mActivityManager == null) {
            mActivityManager = new ActivityManager();
        }
        return mActivityManager;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    public int getSize() {
        return mActivityStack.size();
    }

    //当前Activity: the newest one that is not finishing, or null
    public Activity currentActivity() {
        // Walks from the top down and skips finishing or destroyed entries, which may still be in
        // the stack until they are removed.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    //退出应用: finishes every activity
    public void exitApp() {
        // Iterates a copy, so activities removed from the stack while they finish cannot disturb
        // the loop.
        for (Activity activity : mActivityStack.toArray(new Activity[0])) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }
}
