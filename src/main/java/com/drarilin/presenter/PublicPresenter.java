/*
 * Presenter for the token service. Each public method reports the start through before, posts a
 * form body with the shared network helper, and routes the reply to sucess or the failure to
 * error, using the endpoint path as the method name. The private helpers build a token header from
 * stored config and fetch a random value whose result goes to a RandomRunnable instead of the
 * listener.
 */
package com.drarilin.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.utils.BaseFragment;
import com.drarilin.publiclib.utils.JsonResultUtils;

import java.util.HashMap;

import my.function_library.HelperClass.DownNetWorkHelper;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.LogUtils;

public class PublicPresenter extends BasePresenter {
    private HashMap<String, String> parmsHeader;
    private Context mContext;

    public PublicPresenter(BaseFragment baseFragment, Context context, IBaseListener iBaseListener) {
        super(baseFragment, context, iBaseListener);

        parmsHeader = new HashMap<>();
        mContext = context;
    }

    private void initHeader(String random) {
        // The map is cleared first so each header set is rebuilt from current config rather than
        // merged with earlier values.
        parmsHeader.clear();
        parmsHeader.put("Accept", "application/vnd.name.v1+json");
        String token = HelperManager.getAppConfigHelper().getDataString("token", "");
        String requestCode = HelperManager.getAppConfigHelper().getDataString("requestCode", "");
        // The header value joins the stored token, the stored request code and the given random
        // with dots, in that order.
        parmsHeader.put("jxtoken", token + "." + requestCode + "." + random);
    }

    /**
     * 首次握手
     */
    public void token_firstHandshake() {
        before("/token/firstHandshake");
        String url = "http://tms.logistics.example:8080/factory-token-center/token/firstHandshake";
        HashMap<String, String> parmsBody = new HashMap<>();
        // The body map is empty, so the handshake sends no form fields.
        HelperManager.getDownNetWorkHelper().postString(url, parmsBody, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String s) {
                sucess("/token/firstHandshake", s);
            }
        }, new DefaultErrorListener() {
            @Override
            public <T extends Exception> void ErrorResponse(T error) {
                // The default error handling runs first, then the failure is reported to the
                // listener under the same path that before used.
                super.ErrorResponse(error);
                PublicPresenter.this.error("/token/firstHandshake", error);
            }
        });
    }

    /**
     * 签发token
     */
    public void token_issue(String username, String password, String applyType, String requestCode) {
        before("/token/issue");
        String url = "http://tms.logistics.example:8080/factory-token-center/token/issue";
        HashMap<String, String> parmsBody = new HashMap<>();
        parmsBody.put("username", username);
        parmsBody.put("password", password);
        parmsBody.put("applyType", applyType);
        parmsBody.put("requestCode", requestCode);
        HelperManager.getDownNetWorkHelper().postString(url, parmsBody, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String s) {
                sucess("/token/issue", s);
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
     * 获取随机数,失败时以空串回调
     */
    private void token_random(final RandomRunnable successRunnable, DefaultErrorListener errorListener) {
        String url = "http://tms.logistics.example:8080/factory-token-center/token/random";
        // The request code comes from app config, the same value initHeader puts into the token
        // header.
        String requestCode = HelperManager.getAppConfigHelper().getDataString("requestCode", "");
        HashMap<String, String> parmsBody = new HashMap<>();
        parmsBody.put("requestCode", requestCode);
        HelperManager.getDownNetWorkHelper().postString(url, parmsBody, new DownNetWorkHelper.SuccessListener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject json = JsonResultUtils.parseJson(s);
                // An unparseable reply still runs the callback, with an empty string, so callers
                // get an empty random rather than an error. Network errors go straight to
                // errorListener, without passing through before or error.
                if (json != null) {
                    String random = json.getString("data");
                    successRunnable.run(random);
                } else {
                    LogUtils.d("debug", "random获取失败");
                    successRunnable.run("");
                }
            }
        }, errorListener);
    }

    /**
     * This is a non-static inner class, so each instance needs an enclosing PublicPresenter.
     */
    public abstract class RandomRunnable {
        public abstract void run(String random);
    }
}
