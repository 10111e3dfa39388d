/*
 * Contract that turns a response string into JSON and reports its message and success.
 */
package my.function_library.HelperClass.Interface;

import com.alibaba.fastjson.JSONObject;

public interface JsonResultParse {
    JSONObject parseJson(String response);

    String getMsg();

    boolean isSuccess();

}
