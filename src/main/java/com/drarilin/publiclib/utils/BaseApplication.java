/*
 * Application subclass that, only in the main process, sets up app-wide services at startup:
 * swipe-back, Getui push, default SmartRefreshLayout header and footer, a custom Bugly upgrade
 * dialog, the stored app list, Atlas plugin bundles, a global error handler, the default typeface,
 * floating windows and the face SDK. Static fields hold process-wide state for the static helpers.
 * mPacklibs names the plugin bundles, and mPackSuccess marks each as "0" (not resolved) or "1"
 * (resolved); the Atlas listener registered in onCreate makes that change. The Bugly download
 * callbacks use the dialog view fields, which are filled only when the dialog's onCreate runs.
 */
package com.drarilin.publiclib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.BundleInstaller;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.igexin.sdk.PushManager;
import com.drarilin.publiclib.ClassicsCustomHeader;
import com.drarilin.publiclib.ForgetPwdFragment;
import com.drarilin.publiclib.LoginFragment;
import com.drarilin.publiclib.LoginPwdFragment;
import com.drarilin.publiclib.R;
import com.drarilin.publiclib.model.AppModel;
import com.drarilin.publiclib.services.GetuiIntentService;
import com.drarilin.publiclib.services.GetuiPushService;
import com.lzf.easyfloat.EasyFloat;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.FileHelper;
import my.function_library.HelperClass.Model.ActivityManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.ErrorDialog;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.MyApplicationHelper;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleEvent;
import org.osgi.framework.BundleListener;

public class BaseApplication extends MyApplicationHelper {
    /**
     * Parsed from the stored "apps" JSON by initApps; stays null until then, so every reader
     * checks for null.
     */
    private static LinkedList<AppModel> mApps;
    /**
     * Views of the Bugly upgrade dialog, filled in its onCreate and then shared by the click
     * handler and the download listener.
     */
    private TextView tv_feature, iv_close, tv_confirm, tv_qz, tv_progress, beta_confirm_button;
    private LinearLayout ll_gx, ll_progress, ll_beta_confirm_button, ll_layout;
    private ProgressBar progressBar;
    private RelativeLayout rl_layout;
    /**
     * Only one listener is kept; a new call to setOnDismissFloatListener replaces it, and
     * clearAppResources calls it.
     */
    private static OnDismissFloatListener mOnDismissFloatListener;
    //获取推送
    private static PushManager mPushManager;
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Plugin bundle locations; this order is also the order of the result from
     * getPackLibsByNoLoad.
     */
    private static final String[] mPacklibs = new String[]{"com.drarilin.customer", "com.drarilin.factory"};
    /**
     * Maps a bundle location to "0" or "1"; only locations put here by onCreate are ever updated
     * by the bundle listener.
     */
    private static HashMap<String, String> mPackSuccess = new HashMap<>();

    /**
     * Hard-coded flag that raises the log level in onCreate and is passed to EasyFloat.init.
     */
    private static boolean isDebug = true;


    @Override
    public void onCreate() {
        // Set before super.onCreate so that any logging done by the base class already uses the
        // debug level.
        if (isDebug)
            LogUtils.setMaxLevel(LogUtils.DEBUG);
        super.onCreate();

        //仅在主进程中初始化
        if (HelperManager.getAppConfigHelper().getAppPackageName().equals(HelperManager.getAppConfigHelper().getProcessName())) {
            QMUISwipeBackActivityManager.init(this);
            //初始化getui推送 及设置
            mPushManager = PushManager.getInstance();
            // The push service class is passed to initialize first; the intent service that
            // receives push messages is registered after that.
            mPushManager.initialize(this.getApplicationContext(), GetuiPushService.class);
            mPushManager.registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);

            // Each SmartRefreshLayout with no header of its own gets a ClassicsCustomHeader, and
            // its content moves along with the header while pulling.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
                @Override
                public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                    layout.setEnableHeaderTranslationContent(true);//支持穿透
                    return new ClassicsCustomHeader(context);
                }
            });
            //设置全局的Footer构建器
            SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
                @Override
                public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                    ClassicsFooter classicsFooter = new ClassicsFooter(context);
                    // This is a static field of ClassicsFooter, so the assignment changes the
                    // all-loaded text of every classic footer, and it runs again each time a
                    // footer is built.
                    ClassicsFooter.REFRESH_FOOTER_ALLLOADED = "─────  没有更多内容  ─────";
                    classicsFooter.setTextSizeTitle(14);
                    classicsFooter.setPrimaryColorId(R.color.smart_refresh_ayout_primary);
                    classicsFooter.setAccentColorId(R.color.smart_refresh_ayout_accent);
                    return classicsFooter;
                }
            });

            //腾讯bugly
            initBugly();
            // initBugly runs before initApps; its Beta settings must already be in place when
            // Bugly.init is called at the end of initBugly.
            initApps();

            // The listener is added before the loop below starts any install, so a RESOLVED event
            // raised by those installs is not missed.
            Atlas.getInstance().addBundleListener(new BundleListener() {
                @Override
                public void bundleChanged(BundleEvent event) {
                    LogUtils.d("debug", "Location:" + event.getBundle().getLocation() + ",State:" + event.getBundle().getState() + ",Type:" + event.getType());
                    Bundle bundle = event.getBundle();
                    // Only locations already tracked are marked "1"; other bundles that resolve
                    // are logged and then ignored.
                    if (bundle.getState() == Bundle.RESOLVED && mPackSuccess.containsKey(bundle.getLocation())) {
                        mPackSuccess.put(bundle.getLocation(), "1");
                    }
                }
            });

            //遍历获取当前版本及即将升级版本
            for (final String packlib : mPacklibs) {
                // The key is put as "0" before its install starts, so the listener has an entry to
                // set to "1" and getPackLibsByNoLoad reports the bundle until then.
                mPackSuccess.put(packlib, "0");
                // The stored version is saved under the bundle location itself as key; the new
                // version comes from manifest meta-data through getSoPackVersionCode.
                final String oldVersionCode = HelperManager.getAppConfigHelper().getDataString(packlib, "");
                final String newVersionCode = getSoPackVersionCode(packlib);
                // A bundle is auto-installed only when both versions are present and the stored
                // one is at least the manifest one. For example, stored "3" and manifest "3"
                // installs; stored "2" and manifest "3" skips it, so it stays "0".
                if (!TextUtils.isEmpty(oldVersionCode) && !TextUtils.isEmpty(newVersionCode) && Integer.parseInt(oldVersionCode) >= Integer.parseInt(newVersionCode)) {
                    Atlas.getInstance().installIdleBundleTransitively(packlib, new BundleInstaller.InstallListener() {
                        @Override
                        public void onFinished() {
                            LogUtils.d("debug", "===========自动加载模块:" + packlib + ",老版本:" + oldVersionCode + ",新版本:" + newVersionCode + "================");
                        }
                    });
                }

            }
            //----------------出错处理 默认全局处理-----------------------
            DefaultErrorListener.setOnErrorListener(new DefaultErrorListener.OnErrorListener() {
                @Override
                public void systemError(Exception e) {
                    // A system error dialog is shown only while some activity is current; with
                    // none, the error is dropped here.
                    Activity activity = ActivityManager.getSington().currentActivity();
                    if (activity != null) {
                        ErrorDialog.show(e, DefaultErrorListener.ErrorLevel.SYSTEM);
                    }
                }

                @Override
                public void routineError(String message, Exception e) {
                    BaseActivity activity = (BaseActivity) ActivityManager.getSington().currentActivity();
                    if (activity != null && !activity.isDestroyed()) {
                        BaseFragment fragment = (BaseFragment) activity.getCurrentFragment();
                        // The login, password-login and forget-password fragments show the message
                        // in their own error layout; any other fragment, or no fragment, gets the
                        // activity's msg_dialog_new dialog with an empty title.
                        if (fragment != null && (fragment.getClass().equals(LoginFragment.class) || fragment.getClass().equals(LoginPwdFragment.class) || fragment.getClass().equals(ForgetPwdFragment.class))) {
                            fragment.showErrorDialog(message);
                        } else {
                            activity.showCustomDialog("", message, false, R.layout.msg_dialog_new);
                        }
                    }
                }
            });

            //设置字体
            setTypeface();

            //全局浮窗
            EasyFloat.init(this, isDebug());

            FaceSDKManager.getInstance().initialize(getBaseContext(), "YOUR_FACE_LICENSE_ID", "idl-license.face-android");
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static PushManager getPushManager() {
        return mPushManager;
    }

    /**
     * The Beta fields are all assigned before Bugly.init at the end of this method, because they
     * configure the upgrade behaviour and dialog that init sets up.
     */
    private void initBugly() {
        Beta.upgradeCheckPeriod = 1000;
        //初始化UI
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog;
        // An empty cancel text is given to the Bugly dialog settings.
        Beta.strUpgradeDialogCancelBtn = "";
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {
            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                // The views are saved in instance fields because the click listener and the
                // download listener are separate objects that need them later.
                progressBar = view.findViewById(R.id.progress);
                tv_progress = view.findViewById(R.id.tv_progress);
                rl_layout = view.findViewById(R.id.rl_layout);
                ll_layout = view.findViewById(R.id.ll_layout);
                tv_feature = view.findViewById(R.id.tv_feature);
                iv_close = view.findViewById(R.id.iv_close);
                tv_confirm = view.findViewById(R.id.tv_confirm);
                tv_qz = view.findViewById(R.id.tv_qz);
                ll_gx = view.findViewById(R.id.ll_gx);
                ll_progress = view.findViewById(R.id.ll_progress);
                ll_beta_confirm_button = view.findViewById(R.id.ll_beta_confirm_button);
                beta_confirm_button = view.findViewById(R.id.beta_confirm_button);
                // upgradeType 2 shows tv_qz and hides the close view; any other value hides tv_qz
                // and shows the close view.
                if (upgradeInfo.upgradeType == 2) {
                    tv_qz.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                } else {
                    tv_qz.setVisibility(View.GONE);
                    iv_close.setVisibility(View.VISIBLE);
                }
                tv_feature.setText(upgradeInfo.newFeature);
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button text also serves as state: while it shows the downloading
                        // label, further clicks do nothing, so startDownload is not called twice.
                        if (!tv_confirm.getText().toString().equals("正在下载...")) {
                            Beta.startDownload();
                            tv_confirm.setText("正在下载...");
                            // When the library's confirm button already shows its install label,
                            // the install row replaces tv_confirm; otherwise the update row is
                            // swapped for the progress row.
                            if (beta_confirm_button.getText().toString().equals("安装")) {
                                ll_beta_confirm_button.setVisibility(View.VISIBLE);
                                tv_confirm.setVisibility(View.GONE);
                            } else {
                                if (ll_gx.getVisibility() == View.VISIBLE) {
                                    ll_gx.setVisibility(View.GONE);
                                    ll_progress.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
                // A listener is registered each time the dialog is created and removed in
                // onDestroy, so at most one is active for a dialog.
                Beta.registerDownloadListener(new DownloadListener() {

                    /**
                     * 接收下载中状态回调
                     */
                    @Override
                    public void onReceive(DownloadTask downloadTask) {
                        // The code multiplies before dividing so integer division does not
                        // truncate to 0. For example, 512 of 2048 bytes gives 512*100/2048 = 25.
                        // Before the total length is known it is 0, and the progress stays at 0.
                        long percent = downloadTask.getTotalLength() > 0 ? downloadTask.getSavedLength() * 100 / downloadTask.getTotalLength() : 0;
                        tv_progress.setText("正在下载" + percent + "%...");
                        progressBar.setProgress((int) percent);
                    }

                    /**
                     * 接收下载完成状态回调
                     */
                    @Override
                    public void onCompleted(DownloadTask downloadTask) {
                        // On completion the update row comes back, the progress row is hidden and
                        // the install row replaces tv_confirm.
                        ll_gx.setVisibility(View.VISIBLE);
                        ll_progress.setVisibility(View.GONE);
                        ll_beta_confirm_button.setVisibility(View.VISIBLE);
                        tv_confirm.setVisibility(View.GONE);
                    }

                    /**
                     * 接收下载失败状态回调
                     */
                    @Override
                    public void onFailed(DownloadTask downloadTask, int i, String s) {
                        ll_gx.setVisibility(View.VISIBLE);
                        ll_progress.setVisibility(View.GONE);
                        ll_beta_confirm_button.setVisibility(View.GONE);
                        tv_confirm.setVisibility(View.VISIBLE);
                        // The retry text no longer matches the downloading label, so the next
                        // click on tv_confirm starts a new download.
                        tv_confirm.setText("重新下载");
                    }
                });
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {

            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                // Pairs with the registerDownloadListener call in onCreate, so a closed dialog's
                // views no longer get progress updates.
                Beta.unregisterDownloadListener();
            }
        };
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, false);
    }

    /**
     * time is the postDelayed delay in milliseconds; when it fires, checkUpgrade runs only if
     * Bugly already holds upgrade info, and then as a manual, non-silent check.
     */
    public static void checkUpdateApp(int time) {
        getMyApplicationHelper().getAppHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
                if (upgradeInfo != null) {
                    LogUtils.d("debug", "升级地址：" + upgradeInfo.apkUrl);
                    Beta.checkUpgrade(true, false);
                }
            }
        }, time);
    }

    /**
     * unBindAlias must run before clear(), because it reads the stored "bindAlias" that clear()
     * would erase. Only userCode, userPwd and isClickPrivacy survive the clear; they are read
     * first and written back after it.
     */
    public static void clearAppResources() {
        //清除推送通道 通过别名鉴权
        unBindAlias();
        String userCode = HelperManager.getAppConfigHelper().getDataString("userCode", "");
        String userPwd = HelperManager.getAppConfigHelper().getDataString("userPwd", "");
        String isClickPrivacy = HelperManager.getAppConfigHelper().getDataString("isClickPrivacy", "");
        HelperManager.getAppConfigHelper().clear();
        HelperManager.getAppConfigHelper().putData("userCode", userCode);
        HelperManager.getAppConfigHelper().putData("userPwd", userPwd);
        HelperManager.getAppConfigHelper().putData("isClickPrivacy", isClickPrivacy);
        if (mOnDismissFloatListener != null) mOnDismissFloatListener.dismiss();
    }

    /**
     * Does nothing when no alias is stored; after unbinding it removes the key, so a second call
     * is a no-op.
     */
    public static void unBindAlias() {
        String bindAlias = HelperManager.getAppConfigHelper().getDataString("bindAlias", "");
        if (!TextUtils.isEmpty(bindAlias)) {
            getPushManager().unBindAlias(MyApplicationHelper.getMyApplicationHelper(), bindAlias, false);
            HelperManager.getAppConfigHelper().removeData("bindAlias");
        }
    }

    /**
     * Sets the debug level without checking isDebug, unlike onCreate.
     */
    protected void initLog() {
        LogUtils.setMaxLevel(LogUtils.DEBUG);
    }

    /**
     * Unknown names and bundles not yet resolved both return false.
     */
    public static boolean isPackSuccess(String packName) {
        return mPackSuccess.containsKey(packName) && "1".equals(mPackSuccess.get(packName));
    }

    /**
     * Returns the tracked locations still marked "0", in mPacklibs order; before onCreate fills
     * mPackSuccess the result is empty.
     */
    public static String[] getPackLibsByNoLoad() {
        ArrayList<String> packlibs = new ArrayList<>();
        for (String key : mPacklibs) {
            if (mPackSuccess.containsKey(key) && "0".equals(mPackSuccess.get(key))) packlibs.add(key);
        }
        return HelperManager.getFormatHelper().toString(packlibs);
    }

    public static String[] getPackLibs() {
        // The shared static array is returned as is, so a caller that writes into it changes the
        // list for everyone.
        return mPacklibs;
    }

    public static String getSoPackPath() {
        return HelperManager.getFileHelper().getSDExternalPath(FileHelper.EXTERNAL_FILES);
    }

    public static String getSoPackFileName(String location) {
        // For example, "com.drarilin.customer" becomes "libcom_drarilin_customer.so".
        return "lib" + location.replace('.', '_') + ".so";
    }

    /**
     * Only the two known locations are recognised; any other location gives "", which makes
     * onCreate skip the auto-install.
     */
    public static String getSoPackVersionCode(String location) {
        return "com.drarilin.customer".equals(location) ? "" + HelperManager.getAppConfigHelper().getMetaData("customerlibVersionCode") : "com.drarilin.factory".equals(location) ? "" + HelperManager.getAppConfigHelper().getMetaData("factorylibVersionCode") : "";
    }

    public static String getSoPackVersionName(String location) {
        return "com.drarilin.customer".equals(location) ? "" + HelperManager.getAppConfigHelper().getMetaData("customerlibVersionName") : "com.drarilin.factory".equals(location) ? "" + HelperManager.getAppConfigHelper().getMetaData("factorylibVersionName") : "";
    }


    /**
     * Parses the stored "apps" JSON into mApps and initialises constants. When at least one app is
     * present, SoCheckUtils.startCheck is posted on the app handler 3000 ms later.
     */
    public static void initApps() {
        mApps = HelperManager.getEntityHelper().toListEntity(HelperManager.getAppConfigHelper().getDataString("apps", ""), new TypeReference<LinkedList<AppModel>>() {
        });
        ConstantsManager.initConstants();

        if (mApps != null && mApps.size() > 0) {
            getMyApplicationHelper().getAppHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoCheckUtils.startCheck();
                }
            }, 3 * 1000);
        }
    }

    public static LinkedList<AppModel> getApps() {
        return mApps;
    }

    /**
     * Linear search that returns the rootInterfaceUrl of the first app whose type matches; it
     * returns "" for a null list, an empty type or no match.
     */
    public static synchronized String getAppUrl(String type) {
        if (mApps == null || TextUtils.isEmpty(type)) {
            return "";
        }
        for (AppModel app : mApps) {
            if (type.equals(app.type)) {
                return app.rootInterfaceUrl;
            }
        }
        return "";
    }

    public static String getApplocation(String type) {
        // Only the codes "20" and "30" map to a bundle location; any other value, including null,
        // gives "".
        return "20".equals(type) ? "com.drarilin.customer" : "30".equals(type) ? "com.drarilin.factory" : "";
    }

    /**
     * Reflection overwrites the static DEFAULT and SERIF fields of Typeface with the asset font.
     * Any exception is only logged, and fields not yet replaced at that point keep their old font.
     */
    public void setTypeface() {
        try {
            Typeface regular = HelperManager.getAssetsHelper().getFont("regular.otf");
            Field defaultField = Typeface.class.getDeclaredField("DEFAULT");
            defaultField.setAccessible(true);
            defaultField.set(null, regular);
            Field serifField = Typeface.class.getDeclaredField("SERIF");
            serifField.setAccessible(true);
            serifField.set(null, regular);
        } catch (Exception e) {
            LogUtils.d("debug", "==============自定义字体设置错误==================");
            LogUtils.printError(e);
        }
    }

    /**
     * 查找已记录任务ID对应的任务是否仍在任务栈中.
     *
     * @param taskName 任务名字
     */
    public static android.app.ActivityManager.AppTask hasTask(String taskName) {
        android.app.ActivityManager.AppTask appTask = null;
        if (!TextUtils.isEmpty(taskName)) {
            // The task IDs come from the shared map that addTaskID and removeTaskID update.
            Integer taskID = PublicDataUtils.getTaskIDs().get(taskName);
            if (taskID != null) {
                android.app.ActivityManager am = (android.app.ActivityManager) getMyApplicationHelper().getSystemService(Context.ACTIVITY_SERVICE);
                List<android.app.ActivityManager.AppTask> appTasks = am.getAppTasks();
                for (android.app.ActivityManager.AppTask task : appTasks) {
                    // The boxed taskID is unboxed for the compare. The result is null when the
                    // name is empty, when no ID is recorded, or when the recorded task is no
                    // longer among this app's tasks.
                    if (taskID == task.getTaskInfo().id) {
                        appTask = task;
                        break;
                    }
                }
            }
        }
        return appTask;
    }

    public static void addTaskID(String taskName, int taskID) {
        if (!TextUtils.isEmpty(taskName)) {
            // An existing ID for the same name is overwritten; empty names are ignored.
            PublicDataUtils.getTaskIDs().put(taskName, taskID);
        }
    }

    public static void removeTaskID(String taskName) {
        if (!TextUtils.isEmpty(taskName)) {
            PublicDataUtils.getTaskIDs().remove(taskName);
        }
    }

    public static void setOnDismissFloatListener(OnDismissFloatListener listener) {
        mOnDismissFloatListener = listener;
    }
}
