/*
 * Account-and-password login screen. init prefills et_zh from userCode and, 500 ms later, shows
 * the privacy dialog if isClickPrivacy is still "0". b_ok checks that both fields are non-empty
 * and calls token_firstHandshake. Its success yields requestCode and publicKey; the password is
 * MD5-hashed, then RSA-encrypted with that key, and sent through token_issue. An issue success
 * stores the token and apps and routes as in LoginFragment. tv_yzmdl swaps back to code login and
 * tv_wjmm opens ForgetPwdFragment.
 */
package com.drarilin.publiclib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.presenter.IBaseListener;
import com.drarilin.publiclib.presenter.PublicPresenter;
import com.drarilin.publiclib.utils.AppUtils;
import com.drarilin.publiclib.utils.BaseActivity;
import com.drarilin.publiclib.utils.BaseApplication;
import com.drarilin.publiclib.utils.BaseFragment;
import com.drarilin.publiclib.utils.JsonResultUtils;
import com.drarilin.publiclib.utils.PublicDialogUtils;
import com.drarilin.publiclib.utils.RSAEncrypt;

import java.security.interfaces.RSAPublicKey;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;

public class LoginPwdFragment extends BaseFragment {
    TextView b_ok;
    EditText et_zh;
    EditText et_pwd;
    TextView tv_yzmdl;
    TextView tv_wjmm;
    private PublicPresenter mPublicPresenter;
    /**
     * As in LoginFragment: false, together with isGoApp, makes a successful login pop back instead
     * of opening an app.
     */
    private boolean isNewMain = true;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_pwd, null);
        b_ok = (TextView) view.findViewById(R.id.b_ok);
        et_zh = (EditText) view.findViewById(R.id.et_zh);
        et_pwd = (EditText) view.findViewById(R.id.et_pwd);
        tv_yzmdl = (TextView) view.findViewById(R.id.tv_yzmdl);
        tv_wjmm = (TextView) view.findViewById(R.id.tv_wjmm);
        // mIBaseListener is built at construction, before this runs, so the presenter gets a
        // non-null listener.
        mPublicPresenter = new PublicPresenter(this, getContext(), mIBaseListener);
        init();
        return view;
    }

    public void init() {
        initEvent();
        et_zh.setText(HelperManager.getAppConfigHelper().getDataString("userCode", ""));
        //-----------检查隐私条约及用户协议是否阅读-----------
        getMyHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //检查隐私条约及用户协议是否阅读
                String isClickPrivacy = HelperManager.getAppConfigHelper().getDataString("isClickPrivacy", "0");
                if ("0".equals(isClickPrivacy)) {
                    PublicDialogUtils.showPrivacyDialog(getContext(), new PublicDialogUtils.OnPrivacyListener() {
                        @Override
                        public void clickPrivacy() {
                            //跳转到协议阅读Activity
                            Intent intent = new Intent();
                            // The dialog callback opens PrivacyActivity, which hosts
                            // PrivacyFragment.
                            intent.setClass(getActivity(), PrivacyActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        }, 500);
    }

    public void initEvent() {
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. Unlike code login there is no phone-format test,
                // so any account string is accepted.
                if (TextUtils.isEmpty(et_zh.getText().toString())) {
                    showErrorDialog("请输入账号");
                } else if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    showErrorDialog("请输入密码");
                } else {
                    mPublicPresenter.token_firstHandshake();
                }
            }
        });
        tv_yzmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setNewMain(isNewMain);
                // Passes isNewMain on so that code login routes the result the same way.
                startFragmentAndDestroyCurrent(loginFragment);
            }
        });
        tv_wjmm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPwdFragment forgetPwdFragment = new ForgetPwdFragment();
                // Prefills the reset screen with the saved userCode, not with what is typed in
                // et_zh.
                forgetPwdFragment.setData(HelperManager.getAppConfigHelper().getDataString("userCode", ""));
                startFragment(forgetPwdFragment);
            }
        });
    }

    private final int Result_AppsFragment = 1;

    // 网络访问接口
    private IBaseListener mIBaseListener = new IBaseListener() {

        @Override
        public void before(String URL) {
            // Every request, handshake and issue alike, shows the loading dialog.
            showLoadingDialog();
        }

        @Override
        public void sucess(String URL, String info) {
            switch (URL) {
                case "/token/firstHandshake":
                    // The loading dialog is dismissed 500 ms later rather than at once, while the
                    // response is handled immediately.
                    getMyHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }, 500);
                    JSONObject jsonObject = JsonResultUtils.parseJson(info);
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            String requestCode = jsonObjectData.getString("requestCode");
                            HelperManager.getAppConfigHelper().putData("requestCode", requestCode);
                            String publicKey = jsonObjectData.getString("publicKey");
                            // The server's public key from this handshake encrypts the password,
                            // so the issue call must follow the handshake that produced both the
                            // key and the requestCode.
                            RSAPublicKey rsaPublicKey = RSAEncrypt.loadPublicKeyByStr(publicKey);
                            // The typed password is MD5-hashed, and that hash, not the raw text,
                            // is what gets RSA-encrypted.
                            String pwd = RSAEncrypt.RSAEncode(rsaPublicKey,
                                    HelperManager.getMD5Helper().getMD5(et_pwd.getText().toString()));
                            // Password login: the code argument is null and the encrypted hash
                            // goes third, with the same fixed "40" and the stored requestCode.
                            mPublicPresenter.token_issue(et_zh.getText().toString(), null, pwd, "40", requestCode);
                        } catch (Exception e) {
                            // Any exception from parsing, key loading or encryption ends here, so
                            // token_issue is not sent. The loading dialog still closes through the
                            // delayed dismiss above.
                            new DefaultErrorListener(e);
                        }
                    }
                    break;
                case "/token/issue":
                    getMyHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }, 500);
                    JSONObject json = JsonResultUtils.parseJson(info);
                    if (json != null) {
                        JSONObject jsonData = json.getJSONObject("data");
                        String token = jsonData.getString("token");
                        HelperManager.getAppConfigHelper().putData("token", token);
                        String apps = jsonData.getString("apps");
                        HelperManager.getAppConfigHelper().putData("apps", apps);
                        BaseApplication.initApps();
                        // Routing mirrors LoginFragment: pop back when isNewMain is false and
                        // isGoApp holds; otherwise save userCode and choose by app count.
                        if (!isNewMain && AppUtils.isGoApp()) {
                            popBackStack();
                        } else {
                            HelperManager.getAppConfigHelper().putData("userCode", et_zh.getText().toString());
                            // More than one app opens AppsFragment, exactly one switches to it,
                            // and null or empty shows an error.
                            if (BaseApplication.getApps() != null && BaseApplication.getApps().size() > 1) {
                                AppsFragment appsFragment = new AppsFragment();
                                appsFragment.setData(BaseApplication.getApps());
                                startFragment(appsFragment);
                            } else if (BaseApplication.getApps() != null && BaseApplication.getApps().size() == 1) {
                                AppUtils.switchApp((BaseActivity) getActivity(), BaseApplication.getApps().get(0));
                            } else {
                                showErrorDialog("请先为该用户设置APP模块");
                            }
                        }
                    }
                    break;
            }
        }

        @Override
        public void error(String URL, Exception e) {
            // Any failed request dismisses all dialogs, including the loading dialog shown in
            // before.
            dismissAllDialog();
        }
    };

    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected boolean canDragBack() {
        return false;
    }

    public void setNewMain(boolean newMain) {
        isNewMain = newMain;
    }

    @Override
    public void showErrorDialog(String error, DialogInterface.OnDismissListener onDismissListener) {
        // Shows the error text in the msg_dialog_error2 layout with an empty title. The listener
        // is attached only when it is non-null.
        Dialog dialog = showCustomDialog("", error, false, R.layout.msg_dialog_error2);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    protected void popBackStack() {
        // Under isGoApp this is a normal pop; otherwise the whole activity finishes, since this
        // screen can be the first one MainActivity shows.
        if (AppUtils.isGoApp()) {
            super.popBackStack();
        } else {
            getActivity().finish();
        }
    }

}
