/*
 * Hosts PrivacyFragment, opened from the login screen's privacy dialog, inside the R.id.container
 * view returned by getContextViewId.
 */
package com.drarilin.publiclib;

import android.os.Bundle;

import com.drarilin.publiclib.utils.BaseActivity;

/**
 * @Describe 隐私协议阅读页面显示
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PrivacyFragment privacyFragment = new PrivacyFragment();
        startFragment(privacyFragment);
    }

    @Override
    protected int getContextViewId() {
        return R.id.container;
    }
}
