/*
 * Gathers app-wide configuration and device facts behind one lazily created instance, all drawn
 * from the application object returned by MyApplicationHelper. Key-value settings are forwarded to
 * FileHelper using a preferences file named after the app's package. Package name, manifest
 * package, version name and version code are read from the package manager once and cached in
 * fields. The manifest package comes from a "package" meta-data entry first and from the package
 * info second; isBackground and the R lookup in AccessResources both depend on it. The remaining
 * methods read straight through to system services and display metrics on every call.
 */
package my.function_library.HelperClass;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.Set;

import my.function_library.HelperClass.Model.LogUtils;

public class AppConfigHelper {

    /**
     * Created on the first getSington call and kept in this static field from then on.
     */
    private static AppConfigHelper mAppConfigHelper;
    /**
     * Preferences file name used by every storage method; set once to the application's package
     * name.
     */
    private String filename;
    /**
     * -1 marks "not yet read"; see getVersionCode.
     */
    private int mVersionCode = -1;
    private String mVersionName;
    private String mPackageName;
    private String mXmlPackageName;

    private AppConfigHelper() {
        // MyApplicationHelper must already return the application here, since the name is read on
        // first use.
        filename = MyApplicationHelper.getMyApplicationHelper().getApplicationInfo().packageName;
    }

    public static AppConfigHelper getSington() {
        if (mAppConfigHelper == null) {
            mAppConfigHelper = new AppConfigHelper();
        }
        return mAppConfigHelper;
    }

    //创建
    public boolean create() {
        // Writes with a null payload under MODE_PRIVATE; the put and remove methods below use
        // MODE_APPEND on the same file name.
        return FileHelper.getSington().setDataToSharedPreferences(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_PRIVATE, null);
    }

    //清空数据
    public boolean clear() {
        return FileHelper.getSington().clearDataToSharedPreferences(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_PRIVATE);
    }

    //添加String数据
    public boolean putData(String key, String data) {
        return FileHelper.getSington().setDataToSharedPreferences(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_APPEND, key, data);
    }

    //添加Set集合数据
    public boolean putData(String key, Set<String> data) {
        return FileHelper.getSington().setDataToSharedPreferences(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_APPEND, key, data);
    }

    //删除String数据
    public boolean removeData(String key) {
        return FileHelper.getSington().removeDataToSharedPreferences(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_APPEND, key);
    }

    //获取String数据
    public String getDataString(String key, String defaultValue) {
        return FileHelper.getSington().getDataToSharedPreferencesString(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_PRIVATE, key, defaultValue);
    }

    //获取Set集合数据
    public Set<String> getDataString(String key, Set<String> defaultValue) {
        return FileHelper.getSington().getDataToSharedPreferencesString(MyApplicationHelper.getMyApplicationHelper(),
                filename, Context.MODE_PRIVATE, key, defaultValue);
    }


    //获取包的相关信息
    public PackageInfo getAppPackageInfo() {
        PackageInfo verinfo = null;
        try {
            // Flag 0 asks for basic package info only; any failure leaves null, which callers
            // treat as "unknown".
            verinfo = MyApplicationHelper.getMyApplicationHelper().getPackageManager().getPackageInfo(
                    MyApplicationHelper.getMyApplicationHelper().getPackageName(), 0);
        } catch (Exception ex) {

        }
        return verinfo;
    }


    //获取当前应用包名
    public String getAppPackageName() {
        if (TextUtils.isEmpty(mPackageName)) {
            mPackageName = MyApplicationHelper.getMyApplicationHelper().getPackageName();
        }
        return mPackageName;
    }

    //获取清单配置中的package
    public String getXmlPackageName() {
        // Only a non-empty result is cached, so an empty or missing name is looked up again on
        // each call.
        if (TextUtils.isEmpty(mXmlPackageName)) {
            Object object = getMetaData("package");
            if (object != null) {
                // Concatenating with "" turns any meta-data type, such as a string or a number,
                // into its text form.
                mXmlPackageName = object + "";
            }
            if (TextUtils.isEmpty(mXmlPackageName)) {
                PackageInfo packageInfo = getAppPackageInfo();
                if (packageInfo != null) {
                    mXmlPackageName = packageInfo.packageName;
                }
            }
        }
        return mXmlPackageName;
    }

    //获取当前进程名
    public String getProcessName() {
        int pid = android.os.Process.myPid();
        return getProcessName(pid);
    }

    //获取制定进程名
    private String getProcessName(int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.ACTIVITY_SERVICE);
        // Walks the running processes for a matching pid; if none matches, null is returned.
        List<ActivityManager.RunningAppProcessInfo> listInformation = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : listInformation) {
            if (info.pid == pid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    //判断软件是否在后台
    public boolean isBackground() {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; with an empty list the app counts as foreground.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            // The comparison uses the manifest package from getXmlPackageName, not
            // getAppPackageName, so a meta-data "package" value decides the result when it is set.
            if (!topActivity.getPackageName().equals(getXmlPackageName())) {
                isBackground = true;
            }
        }
        return isBackground;
    }


    //获取当前应用的版本名称
    public String getVersionName() {
        if (TextUtils.isEmpty(mVersionName)) {
            PackageInfo packageInfo = getAppPackageInfo();
            if (packageInfo != null) {
                mVersionName = packageInfo.versionName;
            }
        }
        return mVersionName;
    }

    //获取当前应用的版本号
    public int getVersionCode() {
        if (mVersionCode == -1) {
            PackageInfo packageInfo = getAppPackageInfo();
            // Set before the lookup so that a failed lookup still stores 1 and the -1 sentinel
            // never triggers another query.
            mVersionCode = 1;
            if (packageInfo != null) {
                mVersionCode = packageInfo.versionCode;
            }
        }
        return mVersionCode;
    }

    //获取制定硬件唯一标识
    public String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.TELEPHONY_SERVICE);
        // Reading these identifiers requires the phone-state permission to be granted at runtime;
        // the annotation only silences the lint check.
        @SuppressWarnings("MissingPermission") String DeviceId = tm.getDeviceId();
        return DeviceId;
    }

    //获取无线mac地址
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.WIFI_SERVICE);
        @SuppressWarnings("MissingPermission") WifiInfo info = wifi.getConnectionInfo();
        // Returns whatever the platform reports for the current Wi-Fi connection, with no
        // formatting applied.
        String MacAddress = info.getMacAddress();
        return MacAddress;
    }

    //获取手机号
    public String getNativePhoneNumber() {
        TelephonyManager tm = (TelephonyManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressWarnings("MissingPermission") String number = tm.getLine1Number();
        return number;
    }

    //获取SIM唯一标识（ICCID）
    public String getIccid() {
        TelephonyManager tm = (TelephonyManager) MyApplicationHelper.getMyApplicationHelper().getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressWarnings("MissingPermission") String iccid = tm.getSimSerialNumber();
        return iccid;
    }

    //获取MetaData中包含的值
    public Object getMetaData(String key) {
        Object object = null;
        // An empty key skips the lookup and returns null.
        if (!TextUtils.isEmpty(key)) {
            try {
                // GET_META_DATA is needed for info.metaData to be filled; without it the bundle is
                // null.
                ApplicationInfo info = MyApplicationHelper.getMyApplicationHelper().getPackageManager().getApplicationInfo(
                        getAppPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = info.metaData;
                if (bundle != null) {
                    object = bundle.get(key);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Logged when the package lookup throws, reminding the developer to declare the
                // meta-data entry.
                LogUtils.d("debug", "Dear developer. Don't forget to configure <meta-data android:name=\"" + key + "\" /> in your " +
                        "AndroidManifest.xml file.");
            }
        }
        return object;
    }

    //获得屏幕高度
    public int getScreenHeight() {
        Resources resources = MyApplicationHelper.getMyApplicationHelper().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    //获得屏幕宽度
    public int getScreenWidth() {
        Resources resources = MyApplicationHelper.getMyApplicationHelper().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    //获得屏幕比重
    public float getScreenDesity() {
        Resources resources = MyApplicationHelper.getMyApplicationHelper().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Ratio of physical pixels to density-independent pixels, e.g. 2.0 on a 320 dpi screen.
        float density = dm.density;
        return density;
    }

    //获取虚拟按键的高度
    public int getNavigationBarHeight() {
        Resources resources = MyApplicationHelper.getMyApplicationHelper().getResources();
        // Looks up the system dimension by name in the "android" package; if it is absent,
        // getIdentifier returns 0 and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }
}
