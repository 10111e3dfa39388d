/*
 * Sends a Volley POST with form parameters taken from the given map and parses the reply body as a
 * JSON array. A parsed array reaches the response listener; an undecodable or invalid body becomes
 * a ParseError for the error listener.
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

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArrayRequest_Post extends com.android.volley.Request<JSONArray>
{
    private Response.Listener<JSONArray> mListener;
    private Map<String, String> mMap;

    public JsonArrayRequest_Post(String url, Map<String, String> parms, Response.Listener<JSONArray> responseListener,
                                 Response.ErrorListener errorListener)
    {
        super(Method.POST, url, errorListener);
        mMap = parms;
        mListener = responseListener;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
    {
        Response result;
        try
        {
            // Decoded with the charset from the response headers, or Volley's default when none is
            // given; the cache headers go with the result so Volley can cache the parsed array.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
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
        // Returns the constructor's map unchanged; Volley form-encodes it into the request body.
        return mMap;
    }

    @Override
    protected void deliverResponse(JSONArray response)
    {
        // Volley calls this with the parsed array, by default on the main thread.
        mListener.onResponse(response);
    }
}
