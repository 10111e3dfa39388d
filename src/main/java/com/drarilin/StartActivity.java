/*
 * Launch screen that obtains runtime permissions, then copies module bundles from assets to local
 * storage, installs them into Atlas, and opens MainActivity once all of them are loaded. onCreate
 * starts the permission check with this activity as the callback. A grant runs goNextPage after
 * one second, and a refusal shows a dialog that leads to the permission page. Each copied module's
 * version is saved in app config under the module's name, and the next launch uses it to decide
 * whether to copy again.
 */
package com.drarilin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;
import android.util.Log;

import com.mivovex.logistics.R;
import com.drarilin.publiclib.MainActivity;
import com.drarilin.publiclib.utils.BaseActivity;
import com.drarilin.publiclib.utils.BaseApplication;
import com.drarilin.publiclib.utils.Constants;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.PermissionHelper;

public class StartActivity extends BaseActivity implements PermissionHelper.PermissionInterface {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelperManager.getPermissionsHelper().startCheckPermission(this, this);
    }

    /**
     * 初始化框架,加载模块
     */
    public void goNextPage() {
        // An empty list skips copying and goes straight to the success branch.
        String[] packlibs = BaseApplication.getPackLibsByNoLoad();

        if (packlibs.length > 0) {
            //有未加载的so包,事先初始化
            for (String item : packlibs) {
                //先判断文件是否已经存在
                String oldVersionCode = HelperManager.getAppConfigHelper().getDataString(item, "");
                String newVersionCode = BaseApplication.getSoPackVersionCode(item);
                String savePath = BaseApplication.getSoPackPath();
                String fileName = BaseApplication.getSoPackFileName(item);
                String filePath = savePath + "/" + fileName;

                File libSo = new File(filePath);
                // The asset is copied again when the file is missing, when either version is
                // empty, or when the stored version is not above the bundled one. Stored 63 with
                // bundled 64 copies, and so does 64 with 64, while 65 with 64 reuses the existing
                // file.
                if (!libSo.exists() || TextUtils.isEmpty(oldVersionCode)  || TextUtils.isEmpty(newVersionCode) || Integer.parseInt(oldVersionCode) <= Integer.parseInt(newVersionCode)) {
                    //文件不存在,那么就需要复制
                    //或者上个版本不高于当前版本,也需要重新复制
                    boolean isSuccess = HelperManager.getFileHelper().copyFile(getAssets(), fileName, savePath, true);
                    // A failed copy skips installing, so the module stays unloaded and leads to
                    // the error dialog below.
                    if (!isSuccess) {
                        LogUtils.d("debug", "=======" + fileName + "拷贝失败=========");
                        continue;
                    } else {
                        LogUtils.d("debug", "=======" + fileName + "拷贝成功=========");
                        //保存当前版本代码
                        HelperManager.getAppConfigHelper().putData(item, newVersionCode);
                    }
                }

                //安装
                try {
                    // Modules are installed in list order, each from the file path used for the
                    // copy.
                    Atlas.getInstance().installBundle(item, new File(filePath));
                    LogUtils.d("debug", "=======" + fileName + "加载成功=========");
                } catch (Exception e) {
                    LogUtils.d("debug", Log.getStackTraceString(e));
                    LogUtils.d("debug", "=======" + fileName + "加载失败=========");
                    e.printStackTrace();
                }
            }
            // The list is re-read so the check below reflects what actually installed, not what
            // was attempted.
            packlibs = BaseApplication.getPackLibsByNoLoad();
        }

        // Any module still unloaded blocks entry: the error dialog is shown and MainActivity is
        // not started.
        if (packlibs.length > 0) {
            LogUtils.d("debug", "加载失败的包:" + HelperManager.getEntityHelper().toString(packlibs));
            showCustomDialog("系统提示", "模块加载失败,无法进入系统!", false, R.layout.msg_dialog_error);
        } else {
            LogUtils.d("debug", "================包全部加载成功,初始化成功==============");

            // In the background neither the update check nor navigation runs, and this screen
            // stays open.
            if (!HelperManager.getAppConfigHelper().isBackground()) {
                BaseApplication.checkUpdateApp(5000);

                Intent intent = new Intent();
                intent.setClass(getBaseContext(), MainActivity.class);
                startActivity(intent);
                // finish drops the launch screen so Back from MainActivity does not return here.
                finish();
            }
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return Constants.PERMISSIONS_CODE;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE", "android.permission.CAMERA"};
    }

    @Override
    public void requestPermissionsSuccess() {
        // goNextPage runs on the activity's handler one second after the grant.
        getMyHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goNextPage();
            }
        }, 1000);
    }

    @Override
    public void requestPermissionsFail(String[] permissions) {
        HelperManager.getDialogHelper().getMessageDialog(this, "权限提醒", "需要访问手机信息、应用列表、相机、手机存储权限,请到【权限管理】中授权!", false, true, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                HelperManager.getPermissionsHelper().goPermissionPage(StartActivity.this);
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this screen's request code goes to the helper, with this activity as the callback;
        // other codes go to the base class.
        if (requestCode == getPermissionsRequestCode()) {
            HelperManager.getPermissionsHelper().startCheckPermissionResult(permissions, grantResults, this);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
