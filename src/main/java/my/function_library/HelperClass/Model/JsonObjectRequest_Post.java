/*
 * Sends a Volley POST whose form parameters come from the constructor's map and turns the reply
 * into a JSON object. A parsed object is passed to the response listener; a charset or JSON
 * failure becomes a ParseError that Volley hands to the error listener.
 */
package my.function_library.HelperClass.Model;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest_Post extends Request<JSONObject> {

    private Map<String, String> mMap;
    private Response.Listener<JSONObject> mListener;


    public JsonObjectRequest_Post(String url, Map<String, String> parms, Response.Listener<JSONObject> responseListener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mMap = parms;
        mListener = responseListener;
    }


    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        Response result;
        try
        {
            // Uses the header charset, or Volley's default when none is given, before parsing; the
            // cache entry built from the headers travels with the result.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            result = Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            result = Response.error(new ParseError(je));
        }

        return result;
    }

    @Override
    protected Map<String, String> getParams()
            throws AuthFailureError
    {
        // The constructor's map, returned as is for Volley to encode as the form body.
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        // Volley calls this after a successful parse, by default on the main thread.
        mListener.onResponse(response);
    }

}
