/*
 * Checks a JSON reply against a flag/msg convention and returns the parsed object only on success.
 * On failure, getJsonObjectRules can report the problem in one of two ways. It sends it through a
 * Handler Message when one is given. Otherwise it shows a toast, or it raises a
 * DefaultErrorListener when there is no message text.
 */
package my.function_library.HelperClass.Model;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Interface.JsonResultParse;
import my.function_library.HelperClass.MyApplicationHelper;

public class DefaultSuccessListener
{
    
    /**
     * This one parser instance is shared by every caller. isSuccess and getMsg describe only the
     * most recent parseJson call, so they must be read straight after it.
     */
    public static JsonResultParse jsonResultParse = new JsonResultParse() {
        
        private boolean mIsSuccess = false;
        private String mMsg = "";
        
        @Override
        public JSONObject parseJson(String result)
        {
            // The message is cleared first so that an earlier failure's text cannot show up on a
            // later result.
            mMsg = "";
            try
            {
                JSONObject jsonObject = HelperManager.getJsonHelper().parseJsonObject(result);
                if (jsonObject == null)
                {
                    mIsSuccess = false;
                    jsonObject = null;
                }
                else
                {
                    // Success needs "flag" to be present and true; for example,
                    // {"flag":false,"msg":"x"} fails with message "x". A missing flag also fails,
                    // leaving the message empty.
                    if (jsonObject.get("flag") != null
                            && jsonObject.getBoolean("flag"))
                    {
                        mIsSuccess = true;
                    }
                    else
                    {
                        mIsSuccess = false;
                        if (jsonObject.get("msg") != null)
                            mMsg = jsonObject.getString("msg");
                    }
                }
                // A failed but parseable reply is still returned here; the decision to drop it is
                // made in getJsonObjectRules.
                return jsonObject;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                mIsSuccess = false;
            }
            // If parsing throws, the result is null with success false and an empty message.
            return null;
        }

        @Override
        public boolean isSuccess()
        {
            return mIsSuccess;
        }

        @Override
        public String getMsg()
        {
            return mMsg;
        }
    };
    
    public static JSONObject getJsonObjectRules(String result)
    {
        // The default value 1 turns on automatic reporting of failures.
        return getJsonObjectRules(result, 1);
    }
    
    public static JSONObject getJsonObjectRules(String result, int isAutoFalseMsg)
    {
        return getJsonObjectRules(result, null, isAutoFalseMsg, null);
    }
    
    public static JSONObject getJsonObjectRules(String result, Message msg,
            int isAutoFalseMsg, JsonResultParse parse)
    {
        // An empty result returns null at once, without parsing or reporting, so the parser's
        // state stays from the previous call.
        if (TextUtils.isEmpty(result)) return null;
        if (parse == null) parse = jsonResultParse;
        JSONObject jsonObject = parse.parseJson(result);
        // Only the value 1 turns reporting on; any other number just returns null on failure.
        if (!parse.isSuccess() && isAutoFalseMsg == 1)
        {
            if (!TextUtils.isEmpty(parse.getMsg()))
            {
                if (msg != null)
                {
                    // The server message goes under the "msg" key. sendToTarget delivers it to the
                    // handler the Message was obtained for.
                    Bundle data = new Bundle();
                    data.putString("msg", parse.getMsg());
                    msg.setData(data);
                    msg.sendToTarget();
                }
                else
                {
                    HelperManager.getToastHelper()
                            .showToastLong(
                                    MyApplicationHelper.getMyApplicationHelper(),
                                    "系统提示：" + parse.getMsg(),null);
                }
            }
            else
            {
                if (msg != null)
                {
                    // With no server message, the raw reply is wrapped in an Exception and placed
                    // in obj for the handler.
                    msg.obj = new Exception(result);
                    msg.sendToTarget();
                }
                else
                {
                    // Creating the listener is enough here, because its message constructor
                    // reports at once.
                    new DefaultErrorListener(result);
                }
            }
            // Every failure returns null, whether or not it was reported.
            return null;
        }
        return jsonObject;
    }
}
