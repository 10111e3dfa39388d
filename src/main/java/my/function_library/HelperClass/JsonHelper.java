/*
 * Parses text with fastjson and returns the result only when it is a JSON object, reached through
 * a lazily created single instance.
 */
package my.function_library.HelperClass;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonHelper {
    private static JsonHelper mJsonHelper;

    private JsonHelper() {
    }

    public static JsonHelper getSington() {
        if (mJsonHelper == null) {
            mJsonHelper = new JsonHelper();
        }
        return mJsonHelper;
    }

    //解析JSON对象, null when the text is not a JSON object
    public JSONObject parseJsonObject(String json) {
        try {
            Object value = JSON.parse(json);
            // Valid JSON that is an array or a plain value also returns null, the same as
            // malformed text.
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (Exception e) {
            return null;
        }
    }
}
