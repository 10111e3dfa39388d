/*
 * Asks the server side for the modules' update information and passes the result to
 * CheckAppsUtils. startCheck builds a PublicPresenter with an inline listener and then calls
 * androidSo, so the request starts only after the listener is in place. The listener's sucess
 * method reads the reply's "data" field as a list of AppModel and hands that list to
 * CheckAppsUtils.getSington().checkUpdate.
 */
package com.drarilin.publiclib.utils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.drarilin.publiclib.model.AppModel;
import com.drarilin.publiclib.presenter.IBaseListener;
import com.drarilin.publiclib.presenter.PublicPresenter;

import java.util.List;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.LogUtils;

/**
 * 模块更新检查: asks the token center for the modules' versions and files and hands them to
 * CheckAppsUtils.
 */
public class SoCheckUtils {

    public static void startCheck() {
        // The first argument is null and the application instance comes from BaseApplication; only
        // the listener below decides what happens with the reply.
        PublicPresenter presenter = new PublicPresenter(null, BaseApplication.getMyApplicationHelper(), new IBaseListener() {
            @Override
            public void before(String methodName) {
            }

            @Override
            public void sucess(String methodName, String result) {
                // When parseJson returns null, nothing further happens, so checkUpdate is never
                // called for that reply.
                JSONObject json = JsonResultUtils.parseJson(result);
                if (json != null) {
                    List<AppModel> apps = HelperManager.getEntityHelper().toListEntity(json.getString("data"), new TypeReference<List<AppModel>>() {
                    });
                    CheckAppsUtils.getSington().checkUpdate(apps);
                }
            }

            @Override
            public void error(String methodName, Exception error) {
                // A failed check is only logged under Constants.DEBUG_TAG; no retry is made and
                // the user is not told.
                LogUtils.d(Constants.DEBUG_TAG, "模块更新检查失败");
            }
        });
        presenter.androidSo();
    }
}
