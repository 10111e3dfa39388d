/*
 * Wraps one OkHttpClient to send asynchronous GET, form POST, JSON POST, multipart upload and file
 * download requests, and builds or parses URL query strings. Each request method first replaces
 * null parameter values with empty strings and encodes the parameters into the URL or the body. It
 * then copies the headers onto a Request.Builder and enqueues the call. Listener callbacks are
 * posted through the application handler from HelperManager, so they never run on OkHttp's
 * callback thread. A 2xx response goes to the success path; any other code becomes a ServerError
 * carrying the code and body. Timeouts live in fields and only reach the client when initBuild
 * rebuilds it, which changeBuild does.
 */
package my.function_library.HelperClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.DownHttpFileProgress;
import my.function_library.HelperClass.Model.FileProgressRequestBody;
import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.ServerError;
import my.function_library.HelperClass.Model.UpLoadHttpFileProgress;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okio.BufferedSource;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class DownNetWorkHelper {
    /**
     * Built by initBuild from mClientBuilder and used by every request method; calls enqueued
     * before a rebuild keep the client they were created with.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Replaced with a fresh builder on each initBuild, so only the three timeouts set there carry
     * over to a rebuilt client.
     */
    private OkHttpClient.Builder mClientBuilder;//获取okHttpClient.Builder

    public final int DEFAULT_CONNECTTIMEOUT = 20;//默认连接超时--秒
    public final int DEFAULT_READANDWRITETIMEOUT = 30;//默认读写超时--秒
    /**
     * Starts at 20 seconds; changeBuild overwrites it unless it is given -1.
     */
    private int mConnectTimeOut = DEFAULT_CONNECTTIMEOUT;//连接超时--秒
    private int mReadAndWriteTimeOut = DEFAULT_READANDWRITETIMEOUT;//读写超时--秒

    /**
     * Tag for every LogUtils.d call in this class.
     */
    private String TAG = "debug";

    /**
     * Static, so all instances share it: the constructor overwrites it, getSington compares
     * against it, and the network checks read system services through it.
     */
    private static Context mContext;

    private static DownNetWorkHelper netWorkHelper;

    /**
     * Returns the cached instance only when one exists and the given context equals the stored
     * one. Any other context builds a new helper that replaces mContext. The new helper also gets
     * a new client with the default 20/30-second timeouts, because a fresh instance starts from
     * the field defaults and earlier changeBuild values are lost.
     */
    public static DownNetWorkHelper getSington(Context context) {

        if (netWorkHelper == null || mContext == null || !mContext.equals(context)) {
            netWorkHelper = new DownNetWorkHelper(context);
        }
        return netWorkHelper;
    }

    private DownNetWorkHelper(Context context) {
        mContext = context;
        initBuild();
    }

    /**
     * Must run before any request, since mOkHttpClient is null until then; the constructor calls
     * it once.
     */
    public void initBuild() {
        mClientBuilder = new OkHttpClient.Builder();
        mClientBuilder.
                connectTimeout(mConnectTimeOut, TimeUnit.SECONDS)//连接超时设置
                .readTimeout(mReadAndWriteTimeOut, TimeUnit.SECONDS)//读取超时
                .writeTimeout(mReadAndWriteTimeOut, TimeUnit.SECONDS);//写入超时
        mOkHttpClient = mClientBuilder.build();
    }

    /**
     * 修改连接读写时间
     *
     * @Parms connectTimeOut：为-1时沿用原来的连接时间
     * @Parms readAndWriteTimeOut：为-1时沿用原来的读写时间
     */
    public void changeBuild(int connectTimeOut, int readAndWriteTimeOut) {
        // -1 keeps the current value. Example: starting from the defaults, changeBuild(-1, 60)
        // leaves connect at 20 s, sets read and write to 60 s, then rebuilds the client.
        if (connectTimeOut != -1)
            mConnectTimeOut = connectTimeOut;
        if (readAndWriteTimeOut != -1)
            mReadAndWriteTimeOut = readAndWriteTimeOut;
        initBuild();
    }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    public int getReadAndWriteTimeOut() {
        return mReadAndWriteTimeOut;
    }


    /**
     * 判断当前网络状态
     *
     * @return
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no default network is active; the next line maps
        // that case to false.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null ? network.isAvailable() : false;
    }

    public boolean isWifiEnable() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        // Reports only whether the Wi-Fi radio is switched on, not whether a Wi-Fi network is
        // connected.
        return wifiManager.isWifiEnabled();
    }

    /**
     * ------------------------------------------------------------------------------------------
     * 判断网址是否合法
     *
     * @param url
     * @return
     */
    public boolean isUrl(String url) {
        boolean isurl = false;
        // Validity is decided solely by the java.net.URL constructor: a null string, a missing
        // protocol or an unknown protocol throws MalformedURLException and yields false.
        try {
            new URL(url);
            isurl = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            isurl = false;
        }
        return isurl;
    }

    /**
     * ------------------------------------------------------------------------------------------
     * get--https  https/http
     *
     * @param url
     * @param parms
     * @param successlistener
     * @param errorlistener
     */
    public void getString(String url, HashMap<String, String> parms, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {
        // Delegates with null headers, so no header is added.
        getString(url, null, parms, successlistener, errorlistener);
    }

    /**
     * get--https  https/http(可设置请求头)
     *
     * @param url
     * @param headers         NULL表示不需要
     * @param parms
     * @param successlistener
     * @param errorlistener
     */
    public void getString(String url, Map<String, String> headers, HashMap<String, String> parms, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {
        // filterUrlParms turns null values into "" in the caller's map, so a key with a null value
        // is still sent, as "key=". The parameters are joined with '&' if url already contains
        // '?', and with '?' otherwise.
        String requestUrl = ConvertToUrlString(url, filterUrlParms(parms));

        final Request.Builder builder = new Request.Builder()
                .url(requestUrl);
        // Headers are logged in query-string form, and that string is only built when debug
        // logging is on.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));
            if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
                LogUtils.d(TAG, "headers:" + ConvertToUrlParmsEncodeString(headers));
        }
        LogUtils.d(TAG, requestUrl);
        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        // enqueue returns at once and runs the request on OkHttp's dispatcher threads. Both
        // callbacks post back through the application handler before touching the listeners.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        errorlistener.ErrorResponse(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full here on the background thread, where string() also
                // closes it. Reading it inside the posted Runnable would do network I/O on the
                // handler's thread. The code and success flag are copied into finals so the
                // Runnable can capture them.
                final String data = response.body().string();
                final int code = response.code();
                final boolean isSuccessful = response.isSuccessful();
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful covers codes 200–299. Example: a 404 with body "nf" reaches
                        // errorlistener as ServerError("code:404,body:nf").
                        if (isSuccessful) {
                            successlistener.onResponse(data);
                        } else {
                            errorlistener.ErrorResponse(new ServerError("code:" + code + ",body:" + data));
                        }
                    }
                });
            }
        });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * post--https https/http
     *
     * @param url
     * @param parms
     * @param successlistener
     * @param errorlistener
     */
    public void postString(String url, HashMap<String, String> parms, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {
        // Delegates with null headers, so no header is added.
        postString(url, null, parms, successlistener, errorlistener);
    }

    /**
     * post请求--https https/http(可设置请求头)
     *
     * @param url
     * @param headers         NULL表示不需要
     * @param parms
     * @param successlistener
     * @param errorlistener
     */
    public void postString(String url, Map<String, String> headers, HashMap<String, String> parms, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {

        // Null values become "" so that every key still appears in the form body.
        parms = filterUrlParms(parms);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));
            if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
                LogUtils.d(TAG, "headers:" + ConvertToUrlParmsEncodeString(headers));
        }
        // Logs the parameters as a GET-style URL for reading only; the request itself carries them
        // in the body.
        if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
            LogUtils.d(TAG, ConvertToUrlString(url, parms));

        // The body is the same key=value&key=value string used for query strings, with each key
        // and value passed through FormatHelper.encodeUrl. Pair order follows HashMap iteration.
        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, ConvertToUrlParmsEncodeString(parms));

        builder.post(requestBody);


        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        errorlistener.ErrorResponse(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();

                final int code = response.code();
                final boolean isSuccessful = response.isSuccessful();
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccessful) {
                            successlistener.onResponse(data);
                        } else {
                            errorlistener.ErrorResponse(new ServerError("code:" + code + ",body:" + data));
                        }
                    }
                });
            }
        });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * 可发送json字符串
     * post--https https/http
     *
     * @param url
     * @param requestBody(需要带请求的请求数据,为空时不发送请求)
     * @param successlistener
     * @param errorlistener
     */
    public void postRequestBody(String url, String requestBody, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {
        postRequestBody(url, null, requestBody, successlistener, errorlistener);
    }

    /**
     * 可发送json字符串
     * post请求--https https/http(可设置请求头)
     *
     * @param url
     * @param headers         NULL表示不需要
     * @param requestBody     (为空时不发送请求)
     * @param successlistener
     * @param errorlistener
     */
    public void postRequestBody(String url, Map<String, String> headers, String requestBody, final SuccessListener<String> successlistener, final DefaultErrorListener errorlistener) {

        // With an empty url or body the method returns without calling either listener, so the
        // caller gets no callback at all.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(requestBody))
            return;


        Request.Builder builder = new Request.Builder()
                .url(url);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));
            if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
                LogUtils.d(TAG, "headers:" + ConvertToUrlParmsEncodeString(headers));
        }
        if (LogUtils.getMaxLevel() >= LogUtils.DEBUG) {
            LogUtils.d(TAG, "requestBody:" + requestBody);
            LogUtils.d(TAG, url);
        }


        // The string is sent unchanged under a JSON media type; nothing here checks that it is
        // valid JSON.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        final RequestBody requestBodys = RequestBody.create(mediaType, requestBody);

        builder.post(requestBodys);


        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        errorlistener.ErrorResponse(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                final String data = response.body().string();
                final int code = response.code();
                final boolean isSuccessful = response.isSuccessful();
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccessful) {
                            successlistener.onResponse(data);
                        } else {
                            errorlistener.ErrorResponse(new ServerError("code:" + code + ",body:" + data));
                        }
                    }
                });

            }
        });
    }


    /**
     * ------------------------------------------------------------------------------------------
     * post 上传文件    https/http
     *
     * @param url                     服务器地址
     * @param headers                 可为空
     * @param parms                   可为空
     * @param fileKey                 与服务器交互的文件key
     * @param file                    文件
     * @param uploadHttpFileProgress
     */
    public void postFile(String url, Map<String, String> headers, HashMap<String, String> parms, String fileKey, File file, final UpLoadHttpFileProgress uploadHttpFileProgress) {
        // Returns with no callback when url, file, listener or fileKey is missing; headers and
        // parms may be null.
        if (TextUtils.isEmpty(url) || file == null || uploadHttpFileProgress == null || TextUtils.isEmpty(fileKey))
            return;
        parms = filterUrlParms(parms);


        Request.Builder builder = new Request.Builder()
                .url(url);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));
            if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
                LogUtils.d(TAG, "headers:" + ConvertToUrlParmsEncodeString(headers));
        }
        if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
            LogUtils.d(TAG, ConvertToUrlString(url, parms));

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        // The builder needs a multipart type; form-data makes the body a standard form upload.
        MediaType mediaType = MediaType.parse("multipart/form-data; charset=utf-8");
        requestBody.setType(mediaType);

        // ----文件--
        MediaType MEDIA_TYPE = MediaType.parse("application/octet-stream");
        // FileProgressRequestBody sends the file and reports progress and its own failures through
        // these overrides. Each report is posted to the handler, and progress updates pass 0 as
        // their first argument.
        FileProgressRequestBody fileRequestBody = new FileProgressRequestBody(MEDIA_TYPE, file) {
            @Override
            public void onProgressUpdate(final long nowProgress, final long allProgress) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadHttpFileProgress.onProgressUpdate(0, nowProgress, allProgress);
                    }
                });
            }

            @Override
            public <T extends Exception> void onFailure(final T e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadHttpFileProgress.onFailure(e);
                    }
                });
            }
        };

        //参数1 :服务器的参数 参数2:文件名字
        requestBody.addFormDataPart(fileKey, file.getName(), fileRequestBody);

        // Text fields are added as parts after the file part, in HashMap iteration order.
        if (parms != null)
            for (String key : parms.keySet())
                requestBody.addFormDataPart(key, parms.get(key));

        builder.post(requestBody.build());


        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        // Failures reach uploadHttpFileProgress.onFailure from three places: transport errors in
        // this callback, errors the body reports through its own onFailure, and non-2xx responses
        // wrapped as ServerError.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        uploadHttpFileProgress.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String data = response.body().string();

                final int code = response.code();
                final boolean isSuccessful = response.isSuccessful();
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccessful) {
                            // On success the listener receives the server's response text.
                            uploadHttpFileProgress.onPostExecute(data);
                        } else {
                            uploadHttpFileProgress.onFailure(new ServerError("code:" + code + ",body:" + data));
                        }
                    }
                });
            }
        });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * 下载文件  https/http
     *
     * @Parms url
     * @Parms headers
     * @Parms parms
     * @Parms savePath 保存路径
     * @Parms downHttpFileProgress
     */
    public void downFile(String url, Map<String, String> headers, HashMap<String, String> parms, final String savePath, final DownHttpFileProgress downHttpFileProgress) {
        // Returns with no callback when url, savePath or the listener is missing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || downHttpFileProgress == null)
            return;
        parms = filterUrlParms(parms);


        // Parameters go into the query string, so the download is a GET.
        String requestUrl = ConvertToUrlString(url, parms);
        Request.Builder builder = new Request.Builder()
                .url(requestUrl);
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet())
                builder.addHeader(key, headers.get(key));
            if (LogUtils.getMaxLevel() >= LogUtils.DEBUG)
                LogUtils.d(TAG, "headers:" + ConvertToUrlParmsEncodeString(headers));
        }

        LogUtils.d(TAG, requestUrl);


        Request request = builder.build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        downHttpFileProgress.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {


                // A non-2xx response is read as text for the error message, and the method returns
                // before savePath is opened, so no file is touched.
                final int code = response.code();
                final boolean isSuccessful = response.isSuccessful();
                if (!isSuccessful) {
                    final String data = response.body().string();
                    HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            downHttpFileProgress.onFailure(new ServerError("code:" + code + ",body:" + data));
                        }
                    });
                    return;
                }

                FileOutputStream fos = null;
                // contentLength is -1 when the server sends no length, and that value is passed
                // unchanged as the total to every progress update.
                final long length = response.body().contentLength();

                long progress = 0;
                try {
                    // Opening the stream creates savePath or truncates an existing file, before
                    // any bytes are read. A path that can't be written reaches onFailure.
                    fos = new FileOutputStream(savePath);
                    BufferedSource bufferedSource = response.body().source();
                    // Reads in chunks of at most 2048 bytes. Example: a 5000-byte body might
                    // arrive as 2048, 2048 and 904, and each chunk posts a progress update with
                    // the running total 2048, 4096 and 5000.
                    byte[] bytes = new byte[1024 * 2];
                    int len = 0;
                    while ((len = bufferedSource.read(bytes)) != -1) {
                        progress += len;
                        // A final copy is needed because the Runnable captures it while progress
                        // keeps changing.
                        final long newProgress = progress;
                        fos.write(bytes, 0, len);
                        HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                downHttpFileProgress.onProgressUpdate(newProgress, length);
                            }
                        });
                    }
                    fos.flush();
                    // The success callback receives the fixed string "success", not the path or
                    // the byte count.
                    HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            downHttpFileProgress.onPostExecute("success");
                        }
                    });
                } catch (final Exception e) {
                    // Any exception while opening, reading or writing is reported here; whatever
                    // was already written stays at savePath.
                    HelperManager.getMyApplicationHelper().getAppHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            downHttpFileProgress.onFailure(e);
                        }
                    });
                } finally {
                    if (fos != null)
                        fos.close();
                    // Releases the response and its connection on every path.
                    Util.closeQuietly(response);
                }
            }
        });
    }

    /**
     * ------------------------------------------------------------------------------------------
     * 将参数编码后拼接到url后面
     *
     * @param url
     * @param parms
     * @return
     */
    public String ConvertToUrlString(String url, HashMap<String, String> parms) {
        String url_str = url;
        if (parms != null && parms.size() != 0) {
            if (url_str.contains("?"))
                url_str += "&" + ConvertToUrlParmsEncodeString(parms);
            else
                url_str += "?" + ConvertToUrlParmsEncodeString(parms);
        }

        return url_str;
    }

    public String ConvertToUrlParmsEncodeString(Map<String, String> map) {
        // A null or empty map gives "". Pairs are joined with '&' in the map's iteration order, so
        // a HashMap gives no fixed order.
        String parms = "";
        if (map == null) {
            return parms;
        }
        Set<String> keys = map.keySet();
        for (String key_item : keys) {
            if (parms.isEmpty()) {
                parms += HelperManager.getFormatHelper().encodeUrl(key_item) + "=" + HelperManager.getFormatHelper().encodeUrl(map.get(key_item));
            } else {
                parms += "&" + HelperManager.getFormatHelper().encodeUrl(key_item) + "=" + HelperManager.getFormatHelper().encodeUrl(map.get(key_item));
            }

        }
        return parms;
    }

    /**
     * Splits on '&' and then '=' without decoding. Empty segments are skipped, a bare key maps to
     * "", and a segment with two '=' is dropped because it splits into three pieces. A repeated
     * key keeps its last value. Example: "a=1&&b&c=2=3" gives {a=1, b=""}.
     */
    public Map<String, String> ConvertToUrlParmsMap(String url_parms) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url_parms))
            return map;

        //分割对
        String[] kvs = url_parms.split("&");
        for (String s : kvs) {
            if (TextUtils.isEmpty(s))
                continue;
            String[] kv = s.split("=");
            if (kv.length < 1 || kv.length > 2)
                continue;
            map.put(kv[0], kv.length == 2 ? kv[1] : "");
        }

        return map;
    }

    /**
     * Edits the caller's map in place and returns that same map, or null. Replacing the value of
     * an existing key doesn't change the HashMap's structure, so the keySet loop doesn't throw
     * ConcurrentModificationException.
     */
    public HashMap<String, String> filterUrlParms(HashMap<String, String> parms) {
        if (parms != null) {
            Set<String> keys = parms.keySet();
            for (String key : keys) {
                if (parms.get(key) == null) {
                    parms.put(key, "");
                }
            }
        }
        return parms;
    }


    /**
     * Returns null, not an empty list, when the string is not a valid URL or URI. Apache's
     * URLEncodedUtils splits the query part and decodes it as UTF-8.
     */
    public List<NameValuePair> getUrlParms(String url_str) {
        List<NameValuePair> list = null;
        try {
            URL urls = new URL(url_str);
            list = URLEncodedUtils.parse(urls.toURI(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the value of the first pair whose name equals key_name. It returns null when no name
     * matches or when the list is null.
     */
    public String getParmValue(List<NameValuePair> parms, String key_name) {
        if (parms != null) {
            for (int i = 0; i < parms.size(); i++) {
                if (parms.get(i).getName().equals(key_name))
                    return parms.get(i).getValue();
            }
            return null;
        } else
            return null;
    }

    /**
     * Success callback for the string request methods. The tag lets the caller mark a listener;
     * this class never reads it.
     */
    public static abstract class SuccessListener<T> {
        public abstract void onResponse(T response);

        private Object mTag = null;

        public void setTag(Object tag) {
            mTag = tag;
        }

        public Object getTag() {
            return mTag;
        }
    }

}
