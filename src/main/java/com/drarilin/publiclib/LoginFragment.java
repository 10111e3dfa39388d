/*
 * Phone-number login screen. Tapping tv_yzm starts a 60-second countdown on c_djs and calls
 * sendVerificationCode. b_ok then checks the inputs and calls token_firstHandshake. Results come
 * back to mIBaseListener, keyed by URL: a handshake success leads to token_issue, and an issue
 * success stores the token and apps, then either pops back or picks the next screen. tv_mmdl swaps
 * to LoginPwdFragment.
 */
package com.drarilin.publiclib;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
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

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;

public class LoginFragment extends BaseFragment {
    private TextView b_ok;
    private EditText et_zh;
    private EditText et_code;
    private TextView tv_mmdl, tv_yzm;
    private Chronometer c_djs;
    private PublicPresenter mPublicPresenter;
    /**
     * Defaults to true. When it is set false through setNewMain and AppUtils.isGoApp() holds, a
     * successful login pops back instead of saving userCode and opening an app.
     */
    private boolean isNewMain = true;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_new, null);
        b_ok = (TextView) view.findViewById(R.id.b_ok);
        et_zh = (EditText) view.findViewById(R.id.et_zh);
        et_code = (EditText) view.findViewById(R.id.et_code);
        tv_mmdl = (TextView) view.findViewById(R.id.tv_mmdl);
        tv_yzm = (TextView) view.findViewById(R.id.tv_yzm);
        c_djs = (Chronometer) view.findViewById(R.id.c_djs);
        // mIBaseListener is a field initializer, so it already exists when this runs. Every
        // request callback from this presenter goes to it.
        mPublicPresenter = new PublicPresenter(this, getContext(), mIBaseListener);
        init();
        return view;
    }

    public void init() {
        tv_yzm.setVisibility(View.VISIBLE);
        c_djs.setVisibility(View.GONE);
        initEvent();
        // Prefills the phone field with the number saved under userCode after the last successful
        // login, or with an empty string.
        et_zh.setText(HelperManager.getAppConfigHelper().getDataString("userCode", ""));

    }

    public void initEvent() {
        b_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the phone check and the code check must pass before any request. The
                // handshake comes first because token_issue needs the requestCode it returns.
                if (!TextUtils.isEmpty(et_zh.getText().toString()) && HelperManager.getStringHelper().isPhone(et_zh.getText().toString())) {
                    if (TextUtils.isEmpty(et_code.getText().toString())) {
                        showErrorDialog("请输入验证码");
                    } else {
                        mPublicPresenter.token_firstHandshake();
                    }
                } else {
                    showErrorDialog("请输入完整手机号码");
                }
            }
        });
        tv_mmdl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPwdFragment loginPwdFragment = new LoginPwdFragment();
                loginPwdFragment.setNewMain(isNewMain);
                startFragmentAndDestroyCurrent(loginPwdFragment);
            }
        });
        tv_yzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String zh = et_zh.getText().toString();
                if (!TextUtils.isEmpty(zh) && HelperManager.getStringHelper().isPhone(zh)) {
                    tv_yzm.setVisibility(View.GONE);
                    c_djs.setVisibility(View.VISIBLE);
                    c_djs.stop();
                    c_djs.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                        @Override
                        public void onChronometerTick(Chronometer chronometer) {
                            // The base lies in the future, so this difference runs from about -60
                            // up to 0. Java division truncates toward zero: 59,500 ms left gives
                            // -59 and shows 59s. Once less than a second is left the quotient is 0
                            // and the reset branch runs.
                            int remainTime = (int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000);
                            if (remainTime >= 0) {
                                c_djs.stop();
                                c_djs.setText("已发送（0s）");
                                tv_yzm.setVisibility(View.VISIBLE);
                                c_djs.setVisibility(View.GONE);
                            } else {
                                c_djs.setText("已发送（" + Math.abs(remainTime) + "s）");
                            }
                        }
                    });
                    // Sets the base 60,000 ms ahead of now, so the tick handler sees negative
                    // seconds counting up toward zero.
                    c_djs.setBase(SystemClock.elapsedRealtime() + 60000);//倒计时1分钟
                    c_djs.start();
                    // The code request is sent after the countdown starts. Its before and error
                    // callbacks skip the loading dialog, so the countdown keeps running whatever
                    // the outcome.
                    mPublicPresenter.sendVerificationCode(zh);
                } else {
                    showErrorDialog("请输入完整手机号码");
                }
            }
        });
    }

    // 网络访问接口
    private IBaseListener mIBaseListener = new IBaseListener() {

        @Override
        public void before(String URL) {
            // Shows the loading dialog for every request except the code request, whose only
            // feedback is the countdown.
            switch (URL) {
                case "/sendVerificationCode":

                    break;
                default:
                    showLoadingDialog();
                    break;
            }
        }

        @Override
        public void sucess(String URL, String info) {
            switch (URL) {
                case "/token/firstHandshake":
                    dismissAllDialog();
                    JSONObject jsonObject = JsonResultUtils.parseJson(info);
                    if (jsonObject != null) {
                        try {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                            // Any exception while reading data or requestCode is caught below, and
                            // token_issue is then not called.
                            String requestCode = jsonObjectData.getString("requestCode");

                            HelperManager.getAppConfigHelper().putData("requestCode", requestCode);
                            String random = et_code.getText().toString();
                            // Code login: the typed code goes in the second argument and the
                            // password argument is null. The phone and code are read from the
                            // fields again at response time.
                            mPublicPresenter.token_issue(et_zh.getText().toString(), random, null, "40", requestCode);

                        } catch (Exception e) {
                            new DefaultErrorListener(e);
                        }
                    }
                    break;
                case "/token/issue":
                    dismissAllDialog();
                    JSONObject tokenObject = JsonResultUtils.parseJson(info);
                    if (tokenObject != null) {
                        JSONObject tokenObjectData = tokenObject.getJSONObject("data");
                        String token = tokenObjectData.getString("token");
                        HelperManager.getAppConfigHelper().putData("token", token);
                        String apps = tokenObjectData.getString("apps");
                        HelperManager.getAppConfigHelper().putData("apps", apps);
                        // Runs after token and apps are stored. getApps is read afterwards to
                        // choose the next screen.
                        BaseApplication.initApps();
                        // With isNewMain false under isGoApp, the login returns to the previous
                        // screen and userCode is not updated.
                        if (!isNewMain && AppUtils.isGoApp()) {
                            popBackStack();
                        } else {
                            HelperManager.getAppConfigHelper().putData("userCode", et_zh.getText().toString());
                            // More than one app opens AppsFragment with the list. Exactly one
                            // switches straight to it. Null or empty shows an error asking for an
                            // app module to be set for the user.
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
                case "/sendVerificationCode":
                    JsonResultUtils.parseJson(info);
                    break;

            }
        }

        @Override
        public void error(String URL, Exception e) {
            // A failed code request leaves dialogs as they are, since before showed none for it.
            // Every other failure dismisses all dialogs.
            switch (URL) {
                case "/sendVerificationCode":

                    break;
                default:
                    dismissAllDialog();
                    break;
            }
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
        // Shows the message in the msg_dialog_error2 layout with an empty title. The dismiss
        // listener is attached only when one is passed.
        Dialog dialog = showCustomDialog("", error, false, R.layout.msg_dialog_error2);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    @Override
    protected void popBackStack() {
        // Under isGoApp the fragment is popped normally; otherwise the hosting activity is
        // finished.
        if (AppUtils.isGoApp()) {
            super.popBackStack();
        } else {
            getActivity().finish();
        }
    }

}
