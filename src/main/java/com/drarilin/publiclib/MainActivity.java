/*
 * Launcher activity. When AppUtils.isGoApp() holds, it hands off through AppUtils.goApp with the
 * intent extras; otherwise it starts LoginPwdFragment in R.id.container.
 */
package com.drarilin.publiclib;

import android.os.Bundle;

import com.drarilin.publiclib.utils.AppUtils;
import com.drarilin.publiclib.utils.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.isGoApp()) {
            AppUtils.goApp(this, getIntent().getExtras());
        } else {
            //启动密码登录页
            LoginPwdFragment loginFragment = new LoginPwdFragment();
            startFragment(loginFragment);
        }
    }

    @Override
    protected int getContextViewId() {
        // The container view that startFragment places fragments into.
        return R.id.container;
    }
}
