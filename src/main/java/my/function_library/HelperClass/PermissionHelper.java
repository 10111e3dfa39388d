/*
 * Finds which of a caller's permissions are not yet granted and, on Android 6.0 and later, asks
 * the activity to request them; on older versions it reports them as failed. The activity receives
 * the outcome in onRequestPermissionsResult and passes those arrays to startCheckPermissionResult,
 * which calls the same PermissionInterface back with success or the denied names. The class also
 * lists the manifest's permissions and opens this app's system settings page. One instance is
 * created lazily on the first getSington call.
 */
package my.function_library.HelperClass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;

public class PermissionHelper {

    private static PermissionHelper mPermissionHelper;

    private PermissionHelper() {

    }

    public static PermissionHelper getSington() {
        if (mPermissionHelper == null) {
            mPermissionHelper = new PermissionHelper();
        }
        return mPermissionHelper;
    }

    /**
     * 开始检测权限
     */
    public void startCheckPermission(Activity activity, PermissionInterface permissionInterface) {
        if (activity == null || permissionInterface == null) {
            return;
        }
        // getDeniedPermissions returns null, not an empty array, when everything is granted, hence
        // the null test.
        String[] deniedPermissionList = getDeniedPermissions(activity, permissionInterface.getPermissions()); // 获取未授权的权限
        if (deniedPermissionList != null && deniedPermissionList.length > 0) {
            // 如果有未授权的权限，则去动态申请
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The request code comes back with the result, so the activity can tell which
                // PermissionInterface to pass to startCheckPermissionResult.
                activity.requestPermissions(deniedPermissionList, permissionInterface.getPermissionsRequestCode());
            } else {
                // Below 6.0 permissions cannot be asked for at runtime, so missing ones fail at
                // once.
                permissionInterface.requestPermissionsFail(deniedPermissionList);
            }
        } else {
            permissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 通知权限检测结果
     */
    public void startCheckPermissionResult(String[] permissions, int[] grantResults, PermissionInterface permissionInterface) {
        if (permissions == null || grantResults == null || permissionInterface == null) {
            return;
        }

        // An empty grantResults array, as for a cancelled request, grants nothing and is reported
        // as a failure with no names.
        boolean is_success = grantResults.length > 0;
        ArrayList<String> deniedPermission = new ArrayList<>();
        // Both arrays are read by the same index.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                is_success = false;
                // Example: for permissions A and B with results granted and denied, only B is
                // passed to requestPermissionsFail.
                deniedPermission.add(permissions[i]);
            }
        }

        if (is_success) {
            permissionInterface.requestPermissionsSuccess();
        } else {
            permissionInterface.requestPermissionsFail(deniedPermission.toArray(new String[deniedPermission.size()]));
        }
    }

    public interface PermissionInterface {
        /**
         * 返回要申请的权限列表
         */
        String[] getPermissions();

        /**
         * 返回请求码用于判断是哪块权限授权结果
         */
        int getPermissionsRequestCode();

        /**
         * 申请的所有权限都授权成功
         */
        void requestPermissionsSuccess();

        /**
         * 至少一个权限没有授权成功
         */
        void requestPermissionsFail(String[] requestPermissions);
    }


    // 直接从AndroidManifest读 不需要安卓6.0的动态请求
    private boolean isXmlExists(String permission_name) {
        // On versions before 6.0 the permission is checked against this app's package, which holds
        // the permissions granted at install.
        PackageManager pm = HelperManager.getMyApplicationHelper().getPackageManager();
        if (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission_name, HelperManager.getAppConfigHelper().getAppPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * 获取AndroidManifest所有权限
     */
    public String[] getPermissionList() {
        String[] permissions = null;
        try {
            PackageInfo pack = MyApplicationHelper.getMyApplicationHelper().getPackageManager().getPackageInfo(HelperManager.getAppConfigHelper().getAppPackageName(), PackageManager.GET_PERMISSIONS);
            // Stays null if the package is not found, and is also null when the manifest requests
            // no permissions.
            permissions = pack.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return permissions;
    }

    public boolean hasPermission(Context context, String permission) {
        // 安卓6.0的动态请求
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断权限
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return isXmlExists(permission);
    }

    /**
     * 获取未授权的权限列表
     */
    public String[] getDeniedPermissions(Context context, String[] permissions) {
        ArrayList<String> res = new ArrayList<>();

        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                res.add(permission);
            }
        }
        int count = res.size();
        // An empty result is returned as null so that callers can test for null alone.
        return count > 0 ? res.toArray(new String[res.size()]) : null;
    }

    /**
     * 跳转到权限设置界面
     */
    public void goPermissionPage(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + HelperManager.getAppConfigHelper().getAppPackageName()));
        // NEW_TASK lets a non-activity context start the screen; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the settings page out of the back stack and the recent apps
        // list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        context.startActivity(intent);
    }
}
