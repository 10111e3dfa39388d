/*
 * Issues the HTTP calls to a token service (handshake, token issue, verification code, password
 * reset, download address, native library address and user info) and reports each through the
 * BasePresenter callbacks under a path-like method name. Plain calls post or get straight away.
 * androidSo and user first fetch a random value, then build a header from the stored token, the
 * stored request code and that random, and only then send the GET. The header map is a shared
 * field that initHeader rebuilds on each such call. The random step and the main step share one
 * error listener, so the caller gets one error callback under the same name whichever step fails.
 */
package com.drarilin.publiclib.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.utils.BaseFragment;
import com.drarilin.publiclib.utils.JsonResultUtils;

import java.util.HashMap;

import my.function_library.HelperClass.DownNetWorkHelper;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.ServerError;

/**
 * 登录、修改密码
 */
public class PublicPresenter extends BasePresenter {

    private Context mContext;

    /**
     * Shared by androidSo and user; each call clears and refills it just before its GET, so it
     * always holds the values from the most recent initHeader.
     */
    private HashMap<String, String> parmsHeader = new HashMap<>();

    public PublicPresenter(BaseFragment baseFragment, Context con, IBaseListener iBaseListener) {
        super(baseFragment, con, iBaseListener);
        mContext = con;
    }

    //初始化Httpd的Header
    private void initHeader(String random) {
        // Cleared first so that no key from an earlier call survives.
        parmsHeader.clear();
        parmsHeader.put("Accept", "application/vnd.name.v1+json");
        String token = HelperManager.getAppConfigHelper().getDataString("token", "");
        String requestCode = HelperManager.getAppConfigHelper().getDataString("requestCode", "");
        // The three parts are joined with dots, e.g. token "abc", request code "r1" and random
        // "x9" give "abc.r1.x9".
        parmsHeader.put("jxtoken", token + "." + requestCode + "." + random);
    }

    //令牌接口-首次握手
    public void token_firstHandshake() {
        // Sends a POST with no parameters; the raw response string goes unparsed to the listener.
        before("/token/firstHandshake");
        String url = "http://tms.example:8080/factory-token-center/token/firstHandshake";
        HashMap<String, String> parms = new HashMap<>();
        HelperManager.getDownNetWorkHelper().postString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                PublicPresenter.this.sucess("/token/firstHandshake", response);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                // The default handling in DefaultErrorListener runs first, then the presenter's
                // error callback under the same method name.
                super.ErrorResponse(error);
                PublicPresenter.this.error("/token/firstHandshake", error);
            }
        });
    }

    /**
     * 获取工厂token
     *
     * @param mobile      账号
     * @param code        验证码
     * @param pwd         密码
     * @param applyType   申请类型
     * @param requestCode 认证码 第一次传空串
     */
    //令牌接口-认证令牌上下文
    public void token_issue(String mobile, String code, String pwd, String applyType, String requestCode) {
        before("/token/issue");
        String url = "http://tms.example:8080/factory-token-center/token/issue";
        HashMap<String, String> parms = new HashMap<>();
        parms.put("username", mobile);
        // The verification code and the password are each sent only when non-empty, so the request
        // carries whichever the caller supplied, both, or neither.
        if (!TextUtils.isEmpty(code)) {
            parms.put("verificationCode", code);
        }
        if (!TextUtils.isEmpty(pwd)) {
            parms.put("password", pwd);
        }
        // applyType and requestCode are always put, even when null or empty.
        parms.put("applyType", applyType);
        parms.put("requestCode", requestCode);

        HelperManager.getDownNetWorkHelper().postString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                PublicPresenter.this.sucess("/token/issue", response);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                super.ErrorResponse(error);
                PublicPresenter.this.error("/token/issue", error);
            }
        });
    }

    /**
     * Continuation for token_random, called with the random value, or with an empty string when
     * the response could not be parsed.
     */
    public abstract class RandomRunnable {
        public abstract void run(String random);
    }

    //令牌接口-随机码
    private void token_random(RandomRunnable randomRunnable, final DefaultErrorListener errorListener) {
        // Posts the stored request code and reads the random from the response's data field; a
        // network failure skips the continuation and goes straight to errorListener.
        String url = "http://tms.example:8080/factory-token-center/token/random";
        String requestCode = HelperManager.getAppConfigHelper().getDataString("requestCode", "");
        HashMap<String, String> parms = new HashMap<>();
        parms.put("requestCode", requestCode);
        HelperManager.getDownNetWorkHelper().postString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                // A null parse result still runs the continuation, with an empty string; a missing
                // data field gives null. Callers reject both through their isEmpty check.
                JSONObject json = JsonResultUtils.parseJson(response);
                if (json != null) {
                    String random = json.getString("data");
                    randomRunnable.run(random);
                } else {
                    LogUtils.d("debug", "random获取失败");
                    randomRunnable.run("");
                }
            }
        }, errorListener);
    }

    //获取soUrl
    public void androidSo() {

        // One listener serves both the random request and the library request, so either failure
        // reports as /androidSo.
        final DefaultErrorListener errorListener = new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                super.ErrorResponse(error);
                PublicPresenter.this.error("/androidSo", error);
            }
        };

        // before is sent once, ahead of the random request, not again for the second request.
        before("/androidSo");
        token_random(new RandomRunnable() {
            @Override
            public void run(String random) {
                // A null or empty random ends the flow with a ServerError, and no GET is sent.
                if (TextUtils.isEmpty(random)) {
                    error("/androidSo", new ServerError("random获取失败"));
                    return;
                }
                // The header is built only here, after the random arrives, because the random is
                // part of the jxtoken value.
                initHeader(random);
                String url = "http://tms.example:8080/factory-token-center/androidSo";
                HashMap<String, String> parms = new HashMap<>();
                HelperManager.getDownNetWorkHelper().getString(url, parmsHeader, parms, new DownNetWorkHelper.SuccessListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        PublicPresenter.this.sucess("/androidSo", response);
                    }
                }, errorListener);
            }
        }, errorListener);

    }


    //获取用户信息
    public void user(final String url) {
        // An empty or null base URL does nothing at all: no before, success or error callback is
        // sent.
        if(!TextUtils.isEmpty(url)) {
            final DefaultErrorListener errorListener = new DefaultErrorListener() {
                @Override
                public <T extends Exception> void ErrorResponse(T error) {
                    super.ErrorResponse(error);
                    PublicPresenter.this.error("/user", error);
                }
            };

            before("/user");
            token_random(new RandomRunnable() {
                @Override
                public void run(String random) {
                    if (TextUtils.isEmpty(random)) {
                        error("/user", new ServerError("random获取失败"));
                        return;
                    }
                    initHeader(random);
                    // The path is appended to the caller's base, e.g. base "x" gives "x/user".
                    String web = url + "/user";
                    HashMap<String, String> parms = new HashMap<>();
                    HelperManager.getDownNetWorkHelper().getString(web, parmsHeader, parms, new DownNetWorkHelper.SuccessListener<String>() {
                        @Override
                        public void onResponse(String response) {
                            PublicPresenter.this.sucess("/user", response);
                        }
                    }, errorListener);
                }
            }, errorListener);
        }
    }


    //令牌接口-发送验证码
    public void sendVerificationCode(String phone) {
        // Unlike the token calls above, no before callback is sent; only success or error under
        // /sendVerificationCode reaches the listener.
        String url = "http://tms.example:8080/factory-token-center/sendVerificationCode";
        HashMap<String, String> parms = new HashMap<>();
        parms.put("mobile", phone);
        HelperManager.getDownNetWorkHelper().postString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                PublicPresenter.this.sucess("/sendVerificationCode", response);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                super.ErrorResponse(error);
                PublicPresenter.this.error("/sendVerificationCode", error);
            }
        });
    }

    //令牌接口-忘记密码
    public void factory_forgetPassword(String mobile, String pwd, String code) {
        // Posts mobile, the new password under key pwd, and code, with no jxtoken header and no
        // before callback.
        String url = "http://tms.example:8080/factory-token-center/factory/forgetPassword";
        HashMap<String, String> parms = new HashMap<>();
        parms.put("mobile", mobile);
        parms.put("pwd", pwd);
        parms.put("code", code);
        HelperManager.getDownNetWorkHelper().postString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                PublicPresenter.this.sucess("/factory/forgetPassword", response);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                super.ErrorResponse(error);
                PublicPresenter.this.error("/factory/forgetPassword", error);
            }
        });
    }

    /**
     * Plain GET without the jxtoken header and with no before callback; the raw response is passed
     * on under /androidUrl.
     */
    public void androidUrl() {
        String url = "http://tms.example:8080/factory-token-center/androidUrl";
        HashMap<String, String> parms = new HashMap<>();
        HelperManager.getDownNetWorkHelper().getString(url, parms, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String response) {
                PublicPresenter.this.sucess("/androidUrl", response);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                super.ErrorResponse(error);
                PublicPresenter.this.error("/androidUrl", error);
            }
        });
    }
}
