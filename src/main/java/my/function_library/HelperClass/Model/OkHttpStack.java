/*
 * Runs Volley requests through OkHttp. executeRequest copies a Volley request's URL, headers, body
 * and method onto an OkHttp request, applying the Volley timeout to the connect, read and write
 * phases. It runs the call synchronously and turns the status, headers and body stream back into a
 * Volley HttpResponse.
 */
package my.function_library.HelperClass.Model;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Volley的网络层, carried over OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        int timeout = request.getTimeoutMs();
        // newBuilder derives a client that keeps the shared one's settings, so each request gets
        // its own timeout without changing mClient.
        OkHttpClient client = mClient.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // Entries in additionalHeaders are applied last, so they win over the request's own
        // headers on the same name.
        headers.putAll(additionalHeaders);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        // OkHttp requires a body for POST, PUT and PATCH, so a request with no body sends an empty
        // one.
        RequestBody bodyOrEmpty = requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody;
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Legacy method: POST when there is a body; otherwise the builder keeps its
                // default, GET.
                if (requestBody != null) builder.post(requestBody);
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // DELETE accepts a null body, so a request without a body sends none.
                builder.delete(requestBody);
                break;
            case Request.Method.POST:
                builder.post(bodyOrEmpty);
                break;
            case Request.Method.PUT:
                builder.put(bodyOrEmpty);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.PATCH:
                builder.patch(bodyOrEmpty);
                break;
            default:
                // Any method code not handled above ends the request with an exception instead of
                // sending a guessed method.
                throw new IllegalStateException("Unknown method type.");
        }
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        // A response with no body is returned with headers and status only.
        if (response.body() == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // The stream is handed to Volley unread; contentLength is -1 when the length is unknown.
        return new HttpResponse(response.code(), responseHeaders, (int) response.body().contentLength(), response.body().byteStream());
    }
}
