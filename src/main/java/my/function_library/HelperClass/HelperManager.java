/*
 * Gives static access to the library's helpers. Most accessors return the shared instance that
 * each helper's getSington creates on demand. The class has a private constructor and no state.
 * getPagingHelper is the only one that builds a new object on every call. Some accessors take a
 * Context that is forwarded to the helper's getSington.
 */
package my.function_library.HelperClass;

import android.app.Dialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import my.function_library.HelperClass.Model.ActivityManager;

public class HelperManager {
    private HelperManager() {
    }
    /**
     * Deprecated and protected, so only the same package or a subclass can reach the Volley
     * helper.
     */
    @Deprecated
    protected static VolleyHelper getVolleyHelper(Context context) {
        return VolleyHelper.getSington(context);
    }
    /**
     * Passes the caller's context to the download helper.
     */
    protected static DownNetWorkHelper getDownNetWorkHelper(Context context) {
        return DownNetWorkHelper.getSington(context);
    }
    /**
     * Passes the result of MyApplicationHelper.getMyApplicationHelper() in place of a caller's
     * context.
     */
    public static DownNetWorkHelper getDownNetWorkHelper() {
        return DownNetWorkHelper.getSington(MyApplicationHelper.getMyApplicationHelper());
    }
    public static BroadcastReceiverHelper getBroadcastReceiverHelper() {
        return BroadcastReceiverHelper.getSington();
    }
    public static ContentProviderHelper getContentProviderHelper() {
        return ContentProviderHelper.getSington();
    }
    public static FileHelper getFileHelper() {
        return FileHelper.getSington();
    }
    public static ServiceHelper getServiceHelper() {
        return ServiceHelper.getSington();
    }
    public static XmlHelper getXmlHelper() {
        return XmlHelper.getSington();
    }
    public static AppConfigHelper getAppConfigHelper() {
        return AppConfigHelper.getSington();
    }
    public static DensityUtil getDensityUtil() {
        return DensityUtil.getSington();
    }
    public static MD5Helper getMD5Helper() {
        return MD5Helper.getSington();
    }
    public static DialogHelper getDialogHelper() {
        return DialogHelper.getSington();
    }
    public static EntityHelper getEntityHelper() {
        return EntityHelper.getSington();
    }
    /**
     * Unlike the other accessors, this returns a new PagingHelper each time, so each paged list
     * keeps its own URL, parameters, page size, converter and dialog.
     */
    public static PagingHelper getPagingHelper(String requestUrl, Map<String, String> map, HashMap<String,String> pagingParm, int pageSize, PagingHelper.ConvertPageDataListener convertPageDataListener, Dialog dialog) {
        return new PagingHelper<>(requestUrl, map, pagingParm, pageSize, convertPageDataListener, dialog);
    }
    public static SqliteHelper getSqliteHelper() {
        return SqliteHelper.getSington();
    }
    public static FormatHelper getFormatHelper() {
        return FormatHelper.getSington();
    }
    public static ImageHelper getImageHelper() {
        return ImageHelper.getSington();
    }
    public static MyApplicationHelper getMyApplicationHelper() {
        return MyApplicationHelper.getMyApplicationHelper();
    }
    /**
     * Forwards the caller's context to the special effects helper.
     */
    public static SpecialEffectsHelper getSpecialEffectsHelper(Context context) {
        return SpecialEffectsHelper.getSington(context);
    }
    public static AnimationsHelper getAnimationsHelper() {
        return AnimationsHelper.getSington();
    }
    public static JsonHelper getJsonHelper() {
        return JsonHelper.getSington();
    }
    public static BluetoothHelper getBluetoothHelper() {
        return BluetoothHelper.getSington();
    }
    public static ActivityManager getActivityManager() {
        return ActivityManager.getSington();
    }
    public static ContextHelper getContextHelper() {
        return ContextHelper.getSington();
    }
    public static FragmentManagerHelper getFragmentManagerHelper() {
        return FragmentManagerHelper.getSington();
    }
    public static ControlsHelper getControlsHelper() {
        return ControlsHelper.getSington();
    }
    public static VoiceHelper getVoiceHelper() {
        return VoiceHelper.getSington();
    }
    public static StringHelper getStringHelper() {
        return StringHelper.getSington();
    }
    /**
     * Returns PermissionHelper's shared instance.
     */
    public static PermissionHelper getPermissionsHelper() {
        return PermissionHelper.getSington();
    }
    public static CacheHelper getCacheHelper() {
        return CacheHelper.getSington();
    }
    public static DateHelper getDateHelper() {
        return DateHelper.getSington();
    }
    public static ChartHelper getChartHelper() {
        return ChartHelper.getSington();
    }
    public static BigDecimalHelper getBigDecimalHelper() {
        return BigDecimalHelper.getSington();
    }
    public static ThreadPoolHelper getThreadPoolHelper() {
        return ThreadPoolHelper.getSington();
    }
    public static GlideHelper getGlideHelper() {
        return GlideHelper.getSington();
    }
    public static ToastHelper getToastHelper() {
        return ToastHelper.getSington();
    }
    public static AssetsHelper getAssetsHelper() {
        return AssetsHelper.getSington();
    }
}
