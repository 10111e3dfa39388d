/*
 * Lets a user reset a password with a phone number and an SMS verification code. setData may pass
 * in a number to prefill before the view is built. init wires the fields, a 60-second countdown on
 * the code button and a save button that checks input in order before sending the number, the MD5
 * of the new password and the code through PublicPresenter. The shared listener closes dialogs on
 * each reply, and a parsed reset reply shows a success dialog whose dismissal returns the number
 * and password to the caller and pops the page. Both ways out cancel the countdown through
 * clearTimer.
 */
package com.drarilin.publiclib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.presenter.IBaseListener;
import com.drarilin.publiclib.presenter.PublicPresenter;
import com.drarilin.publiclib.utils.BaseFragment;
import com.drarilin.publiclib.utils.JsonResultUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import my.function_library.HelperClass.HelperManager;

/**
 * 忘记密码页面
 */

public class ForgetPwdFragment extends BaseFragment {

    private QMUITopBar topbar;
    private TextView tv_gainCode;
    private EditText et_tel;
    private EditText et_code;
    private EditText et_newPwd;
    private EditText et_affirmPwd;

    /**
     * Empty by default, so without setData the phone field starts blank.
     */
    private String tel = "";

    private PublicPresenter mPublicPresenter;

    private MyCountDownTimer myCountDownTimer;

    /**
     * 接收传过来的数据
     *
     * @param tel 手机号码
     */
    public void setData(String tel) {
        this.tel = tel;
    }


    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_forget_pwd, null);
        init(view);
        return view;
    }


    public void init(View view) {
        topbar = (QMUITopBar) view.findViewById(R.id.topbar);
        tv_gainCode = (TextView) view.findViewById(R.id.tv_gainCode);
        et_tel = (EditText) view.findViewById(R.id.et_tel);
        et_code = (EditText) view.findViewById(R.id.et_code);
        et_newPwd = (EditText) view.findViewById(R.id.et_newPwd);
        et_affirmPwd = (EditText) view.findViewById(R.id.et_affirmPwd);

        mPublicPresenter = new PublicPresenter(this, getContext(), MyIBaseListener);

        //手机号码
        if (!TextUtils.isEmpty(tel) && HelperManager.getStringHelper().isPhone(tel)) {
            et_tel.setText(tel);
        }
        //验证码倒计时
        myCountDownTimer = new MyCountDownTimer(60000, 1000);
        //获取验证码点击
        tv_gainCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    showErrorDialog("请输入手机号码");
                    return;
                }
                // Once both checks pass, the countdown starts and then the code is requested; the
                // countdown runs on regardless of how the request ends.
                if (!HelperManager.getStringHelper().isPhone(et_tel.getText().toString())) {
                    showErrorDialog("请输入完整手机号码");
                    return;
                }
                //开启验证码倒计时
                myCountDownTimer.start();
                //请求网络
                mPublicPresenter.sendVerificationCode(et_tel.getText().toString());
            }
        });
        //保存
        view.findViewById(R.id.pwd_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验手机号码
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    showErrorDialog("请输入手机号码");
                    return;
                }
                if (!HelperManager.getStringHelper().isPhone(et_tel.getText().toString())) {
                    showErrorDialog("请输入完整手机号码");
                    return;
                }
                //校验验证码
                if (TextUtils.isEmpty(et_code.getText().toString())) {
                    showErrorDialog("请输入验证码");
                    return;
                }
                //校验新密码
                if (TextUtils.isEmpty(et_newPwd.getText().toString())) {
                    showErrorDialog("请输入密码");
                    return;
                }
                // Only emptiness and length are checked: "abc12" has 5 characters and is rejected,
                // while "abc123" has 6 and passes.
                if (et_newPwd.getText().toString().length() < 6) {
                    showErrorDialog("密码至少6位");
                    return;
                }
                //校验确认密码
                if (TextUtils.isEmpty(et_affirmPwd.getText().toString())) {
                    showErrorDialog("请再次输入新密码");
                    return;
                }
                // The comparison is exact and case-sensitive. After this last check, only the MD5
                // digest of the new password is sent, with the number and the code as typed.
                if (!et_affirmPwd.getText().toString().equals(et_newPwd.getText().toString())) {
                    showErrorDialog("请确保两次输入的密码一致");
                    return;
                }
                //修改密码
                mPublicPresenter.factory_forgetPassword(et_tel.getText().toString(), HelperManager.getMD5Helper().getMD5(et_newPwd.getText().toString()), et_code.getText().toString());
            }
        });
        //title
        initTopBar();
    }

    /**
     * title初始化
     */
    public void initTopBar() {
        topbar.setTitle("忘记密码");
        topbar.setBackgroundAlpha(1);
        // The timer is cleared before popping so that no ticks write to the button after the page
        // is gone.
        topbar.addRightImageButton(R.mipmap.img_pwd_close, 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTimer();
                popBackStack();
            }
        });
    }


    IBaseListener MyIBaseListener = new IBaseListener() {
        @Override
        public void before(String method) {
            showLoadingDialog();
        }

        @Override
        public void sucess(final String method, final String data) {
            switch (method) {
                //获取验证码
                case "/sendVerificationCode":
                    dismissAllDialog();
                    // The reply is parsed but its result is ignored; no success dialog follows a
                    // sent code.
                    JsonResultUtils.parseJson(data);
                    break;
                //修改密码
                case "/factory/forgetPassword":
                    dismissAllDialog();
                    JSONObject json = JsonResultUtils.parseJson(data);
                    // The success dialog and the return to the caller happen only when parseJson
                    // returns a non-null object.
                    if (json != null) {
                        showSuccessDialog("修改成功", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent();
                                intent.putExtra("tel", et_tel.getText().toString());
                                // The password is returned as typed, not as the hash sent to the
                                // server.
                                intent.putExtra("newPwd", et_newPwd.getText().toString());
                                // The caller receives RESULT_OK with the "tel" and "newPwd"
                                // extras, and only after the user dismisses the success dialog.
                                setFragmentResult(Activity.RESULT_OK, intent);
                                clearTimer();
                                popBackStack();
                            }
                        });
                    }
                    break;
                default:
                    dismissAllDialog();
                    break;
            }
        }

        @Override
        public void error(String method, Exception error) {
            dismissAllDialog();
        }
    };


    //重写showErrorDialog()
    @Override
    public void showErrorDialog(String msg, DialogInterface.OnDismissListener onDismissListener) {
        // The title is empty; a listener is attached only when one is given, so a null leaves the
        // dialog's dismiss behavior unchanged.
        Dialog dialog = showCustomDialog("", msg, false, R.layout.msg_dialog_error2);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    //重写showSuccessDialog()
    @Override
    public void showSuccessDialog(String msg, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = showCustomDialog("", msg, false, R.layout.msg_dialog_success2);
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }


    /**
     * 验证码倒计时计时器
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This is repeated on each one-second tick, and clickability comes back only in
            // onFinish.
            tv_gainCode.setClickable(false);//倒计时中TextView不可点
            // Integer division drops the fraction, so 42,700 ms left shows as 42s.
            tv_gainCode.setText("已发送（" + millisUntilFinished / 1000 + "s）");//显示剩余秒数
        }

        @Override
        public void onFinish() {
            tv_gainCode.setText("获取验证码");//获取验证码
            tv_gainCode.setClickable(true);//倒计时结束TextView可点
        }
    }

    private void clearTimer() {
        // The null check lets a later call do nothing, as when a dismissal after success follows
        // an earlier close.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }
}
