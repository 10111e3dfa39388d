/*
 * Switches the user into one of two systems and opens that system's main screen. switchApp first
 * checks the chosen AppModel and requests the user profile from that system's root URL through
 * PublicPresenter. It then saves profile fields and the serialized AppModel as "select_app" in app
 * config and calls goApp. goApp depends on isGoApp, which needs a stored token and a "select_app"
 * string equal to one configured app serialized the same way. It then opens the main activity for
 * that type by class name and finishes the caller, so "select_app" must be stored before goApp can
 * succeed.
 */
package com.drarilin.publiclib.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.R;
import com.drarilin.publiclib.model.AppModel;
import com.drarilin.publiclib.model.UserModel;
import com.drarilin.publiclib.presenter.IBaseListener;
import com.drarilin.publiclib.presenter.PublicPresenter;

import my.function_library.HelperClass.HelperManager;

/**
 * app自定义常用类
 */

public class AppUtils {

    /**
     * 切换系统：获取用户信息并保存后进入app
     */
    public static void switchApp(final BaseActivity baseActivity, final AppModel appModel) {
        // Both type and rootInterfaceUrl must be non-empty, or an error dialog replaces the
        // request; with a null activity nothing happens at all.
        if (baseActivity != null && appModel != null && !TextUtils.isEmpty(appModel.type)
                && !TextUtils.isEmpty(appModel.rootInterfaceUrl)) {
            // The callbacks capture baseActivity and appModel, so both the loading dialog and the
            // final navigation act on the caller's screen.
            PublicPresenter publicPresenter = new PublicPresenter(null, BaseApplication.getMyApplicationHelper(), new IBaseListener() {
                @Override
                public void before(String from) {
                    baseActivity.showLoadingDialog();
                }

                @Override
                public void sucess(String from, String result) {
                    // The dialog is closed before parsing, so it closes whatever the result leads
                    // to.
                    baseActivity.dismissDialog();
                    // Only the "/user" response is handled; any other tag just closes the dialog.
                    switch (from) {
                        case "/user":
                            JSONObject jsonObject = JsonResultUtils.parseJson(result);
                            if (jsonObject != null) {
                                UserModel userModel = HelperManager.getEntityHelper().toEntity(jsonObject.getString("data"), UserModel.class);
                                // Null or empty user fields are saved as the empty string.
                                HelperManager.getAppConfigHelper().putData("userId", TextUtils.isEmpty(userModel.userId) ? "" : userModel.userId);
                                HelperManager.getAppConfigHelper().putData("userCnName", TextUtils.isEmpty(userModel.userCnName) ? "" : userModel.userCnName);
                                // Types other than "20" and "30" save only userId and userCnName
                                // and do not navigate.
                                switch (appModel.type) {
                                    case "20":
                                        // Type "20" needs at least one tab; with none, no other
                                        // fields are saved and the user is asked to set up the
                                        // menu.
                                        if (userModel.tabs != null && userModel.tabs.size() != 0) {
                                            HelperManager.getAppConfigHelper().putData("roleTypeSet", HelperManager.getEntityHelper().toString(userModel.roleTypeSet));
                                            HelperManager.getAppConfigHelper().putData("carrierId", TextUtils.isEmpty(userModel.carrierId) ? "" : userModel.carrierId);
                                            HelperManager.getAppConfigHelper().putData("carrierName", TextUtils.isEmpty(userModel.carrierName) ? "" : userModel.carrierName);
                                            HelperManager.getAppConfigHelper().putData("carNumber", TextUtils.isEmpty(userModel.carNumber) ? "" : userModel.carNumber);
                                            HelperManager.getAppConfigHelper().putData("carrierButtons", HelperManager.getEntityHelper().toString(userModel.carrierButtons));
                                            HelperManager.getAppConfigHelper().putData("driverButtons", HelperManager.getEntityHelper().toString(userModel.driverButtons));
                                            HelperManager.getAppConfigHelper().putData("tabs", HelperManager.getEntityHelper().toString(userModel.tabs));
                                            // isGoApp later compares this string exactly with each
                                            // configured app serialized by the same toString, so
                                            // the selection counts only while it still matches one
                                            // of them.
                                            HelperManager.getAppConfigHelper().putData("select_app", HelperManager.getEntityHelper().toString(appModel));
                                            goApp(baseActivity);
                                        } else {
                                            baseActivity.showCustomDialog("", "请设置当前用户的菜单", false, R.layout.msg_dialog_error);
                                        }
                                        break;
                                    case "30":
                                        // Type "30" saves the whole serialized user model instead
                                        // of separate fields and has no tabs check.
                                        HelperManager.getAppConfigHelper().putData("userModel", HelperManager.getEntityHelper().toString(userModel));
                                        HelperManager.getAppConfigHelper().putData("select_app", HelperManager.getEntityHelper().toString(appModel));
                                        HelperManager.getAppConfigHelper().putData("faceRecognition", userModel.faceRecognition);
                                        goApp(baseActivity);
                                        break;
                                }
                            }
                            break;
                    }
                }

                @Override
                public void error(String from, Exception e) {
                    // On failure only the dialog closes; no message is shown here.
                    baseActivity.dismissDialog();
                }
            });
            // The request goes to the chosen system's own root URL, not a fixed server.
            publicPresenter.user(appModel.rootInterfaceUrl);
        } else if (baseActivity != null) {
            baseActivity.showCustomDialog("", "该系统配置不正确!", false, R.layout.msg_dialog_error);
        }
    }

    /**
     * 进入已选择的app
     */
    public static void goApp(final BaseActivity baseActivity) {
        goApp(baseActivity, null);
    }

    /**
     * When bundle is non-null its extras are forwarded to the target main activity; the
     * one-argument form passes null.
     */
    public static void goApp(final BaseActivity baseActivity, final Bundle bundle) {
        if (baseActivity != null) {
            // This dialog appears when the token is empty or the stored selection matches no valid
            // configured app.
            if (!isGoApp()) {
                baseActivity.showCustomDialog("", "请重新选择系统", false, R.layout.msg_dialog_error);
            } else {
                String select_app = HelperManager.getAppConfigHelper().getDataString("select_app", "");
                // The stored string is parsed back only to read its type, which selects the target
                // activity.
                AppModel appModel = HelperManager.getEntityHelper().toEntity(select_app, AppModel.class);
                switch (appModel.type) {
                    case "20"://物流
                        Intent intent = new Intent();
                        // The target is named by a class-name string, so this class needs no
                        // import of it.
                        intent.setClassName(baseActivity, "com.drarilin.customer.activity.MainActivity");
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        baseActivity.startActivity(intent);
                        // The caller is finished so it does not stay on the back stack under the
                        // new main screen.
                        baseActivity.finish();
                        break;
                    case "30"://工厂
                        intent = new Intent();
                        intent.setClassName(baseActivity, "com.drarilin.factory.activity.MainActivity");
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        baseActivity.startActivity(intent);
                        baseActivity.finish();
                        break;
                }
            }
        }
    }

    /**
     * 进入app判断条件
     */
    public static boolean isGoApp() {
        String token = HelperManager.getAppConfigHelper().getDataString("token", "");
        String select_app = HelperManager.getAppConfigHelper().getDataString("select_app", "");
        // The result stays false unless a match is found, including when the app list is null or
        // empty.
        boolean isSelected = false;
        if (BaseApplication.getApps() != null && BaseApplication.getApps().size() > 0) {
            for (AppModel appModel : BaseApplication.getApps()) {
                // Any app without a rootInterfaceUrl forces false and stops the scan, even after a
                // match; e.g. apps [A matching, B with empty URL] give false.
                if (TextUtils.isEmpty(appModel.rootInterfaceUrl)) {
                    isSelected = false;
                    break;
                } else {
                    String select_value = HelperManager.getEntityHelper().toString(appModel);
                    if (select_value.equals(select_app)) {
                        isSelected = true;
                    }
                }
            }
        }
        // Both a non-empty token and a matching selection are required.
        return !TextUtils.isEmpty(token) && isSelected;
    }
}
