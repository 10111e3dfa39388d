/*
 * Parses server JSON replies and sorts them by their "code" field. Codes 1, 2, 111, 112 and 113
 * are success, and the parsed object is returned. Codes -7 and 24 send the user back to login. Any
 * other code is a failure: its codeMessage is shown in the error dialog of a login-type fragment,
 * or else in a message dialog on the current activity. The parser is one static object, so
 * isSuccess and getMsg report the latest parse only.
 */
package com.drarilin.publiclib.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.ForgetPwdFragment;
import com.drarilin.publiclib.LoginFragment;
import com.drarilin.publiclib.LoginPwdFragment;
import com.drarilin.publiclib.MainActivity;
import com.drarilin.publiclib.R;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Interface.JsonResultParse;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.DefaultSuccessListener;
import my.function_library.HelperClass.Model.LogUtils;

public class JsonResultUtils
{
    public static JsonResultParse jsonResultParse = new JsonResultParse()
    {
        // Shared between parseJson and the isSuccess and getMsg calls after it. Every branch of
        // parseJson sets mIsSuccess again.
        private boolean mIsSuccess = false;
        private String mMsg = "";

        @Override
        public JSONObject parseJson(String response)
        {
            //临时查看网络加载日志
            LogUtils.d("dev", "response:" + response);
            // Cleared on each call so an earlier failure's message does not carry over.
            mMsg = "";

            JSONObject model;
            try
            {
                model = HelperManager.getJsonHelper().parseJsonObject(response);
                if (model == null)
                {
                    mIsSuccess = false;
                    return null;
                }
                // getInteger returns an Integer that is unboxed for the comparison, so the null
                // check keeps a reply without "code" from throwing. Such a reply falls to the
                // failure branch. A code that is not an integer throws, and the catch below
                // handles it.
                if (model.get("code") != null && (1 == model.getInteger("code") || 2 == model.getInteger(
                        "code") ||
                        111 == model.getInteger("code") ||
                        112 == model.getInteger("code") ||
                        113 == model.getInteger("code")
                ))
                {
                    mIsSuccess = true;
                    return model;
                } else if (model.get("code") != null && (-7 == model.getInteger("code") || 24 == model.getInteger
                        ("code")))
                {
                    mIsSuccess = false;
                    // Returns null after starting the login flow, and leaves no message.
                    goLogin();
                } else
                {
                    mIsSuccess = false;
                    if (model.get("codeMessage") != null)
                    {
                        mMsg = model.getString("codeMessage");
                    }
                    // With no message to show, the raw response goes to DefaultErrorListener
                    // instead.
                    if(!TextUtils.isEmpty(mMsg)) {
						BaseActivity activity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
						if (activity != null && !activity.isDestroyed()) {
							BaseFragment fragment = (BaseFragment) activity.getCurrentFragment();
							// The exact class is compared, so a subclass of these fragments gets
							// the activity dialog instead.
							if (fragment != null && (fragment.getClass().equals(LoginFragment.class)
									|| fragment.getClass().equals(LoginPwdFragment.class)
									|| fragment.getClass().equals(ForgetPwdFragment.class))) {
								fragment.showErrorDialog(mMsg);
							} else {
								activity.showCustomDialog("", mMsg, false, R.layout.msg_dialog_new);
							}
						}
					}else
                    {
                        new DefaultErrorListener(response);
                    }
                }
            } catch (Exception e)
            {
                // Parse errors and failed casts of the current activity or fragment both end here
                // and count as failure.
                e.printStackTrace();
                mIsSuccess = false;
                new DefaultErrorListener(response);
            }
            // Every path except success returns null.
            return null;
        }

        @Override
        public String getMsg()
        {
			return mMsg;
        }

        @Override
        public boolean isSuccess()
        {
            return mIsSuccess;
        }
    };

    public static JSONObject parseJson(String response)
    {
        // Runs the shared parser through DefaultSuccessListener's rules.
        return DefaultSuccessListener.getJsonObjectRules(response, null, 0,
				jsonResultParse);
    }

    public static void goLogin()
    {
        BaseActivity activity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
        // Runs only when no LoginFragment is on the stack, so a second -7 or 24 reply while login
        // is open does nothing.
        if (activity != null && !activity.isDestroyed() && activity.indexOfByStack("LoginFragment") == -1)
        {
            // Clears app resources, then opens MainActivity and finishes the current activity.
            BaseApplication.clearAppResources();
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
