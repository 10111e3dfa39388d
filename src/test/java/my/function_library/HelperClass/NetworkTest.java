/*
 * Each test starts a loopback HttpServer on a free port that records every request in mSeen and
 * answers by path: a 10000-byte zero-filled body for /file, a 500 error for /fail, a fixed array
 * for /array, one page of rows chosen by the pageindex form field for /page, and a JSON echo of
 * method, query, body, X-Token and Content-Type for everything else. The tests call
 * DownNetWorkHelper, VolleyHelper, the async task classes, PagingHelper and DefaultSuccessListener
 * against that server. Callbacks arrive on other threads, so results are collected in lists and
 * awaited with waitFor. The server is stopped after each test.
 */
package my.function_library.HelperClass;

import static com.drarilin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.DefaultSuccessListener;
import my.function_library.HelperClass.Model.DownHttpFileAsyncTask;
import my.function_library.HelperClass.Model.DownHttpFileProgress;
import my.function_library.HelperClass.Model.JsonArrayRequest_Post;
import my.function_library.HelperClass.Model.JsonObjectRequest_Post;
import my.function_library.HelperClass.Model.ServerError;
import my.function_library.HelperClass.Model.SubmitNetWorkAsyncTask;
import my.function_library.HelperClass.Model.UpLoadHttpFileAsyncTask;
import my.function_library.HelperClass.Model.UpLoadHttpFileProgress;
import my.function_library.Model.Attachment;

/** Runs the library's HTTP helpers against a local server that echoes what it gets. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * A new server is created for every test; port 0 lets the system pick a free one, which mBase
     * then records.
     */
    private HttpServer mServer;
    private String mBase;
    /**
     * Synchronized because the handler adds entries on server threads while the test thread reads
     * them.
     */
    private final List<String> mSeen = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The same helper instance also parses the form body inside the /page handler.
     */
    private final DownNetWorkHelper http = HelperManager.getDownNetWorkHelper();

    @Before
    public void setUp() throws Exception {
        // A listener left set by an earlier test could otherwise intercept errors meant for this
        // test's callbacks.
        DefaultErrorListener.setOnErrorListener(null);
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            // Entries read "METHOD path query body", with at most 100 body characters and "null"
            // for a missing query; for example "GET /file version=2 " with an empty body.
            mSeen.add(exchange.getRequestMethod() + " " + path + " " + query + " " + (body.length() > 100 ? body.substring(0, 100) : body));
            byte[] answer;
            int status = 200;
            if (path.equals("/file")) {
                // 10000 zero bytes, so downloads can be checked by file length and final progress
                // value.
                answer = new byte[10000];
            } else if (path.equals("/fail")) {
                status = 500;
                answer = "boom".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/array")) {
                answer = "[1,2,3]".getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/page")) {
                // Page 1 returns two rows and any other page returns one; with a page size of 2,
                // the one-row page is the short page that ends paging.
                int page = Integer.parseInt(http.ConvertToUrlParmsMap(body).get("pageindex"));
                answer = (page == 1 ? "[{\"id\":\"a\"},{\"id\":\"b\"}]" : "[{\"id\":\"c\"}]").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject echo = new JSONObject();
                echo.put("flag", true);
                echo.put("method", exchange.getRequestMethod());
                echo.put("query", query);
                // The echoed body is cut to 200 characters, which still leaves the start of an
                // upload body available for the file_describe check.
                echo.put("body", body.length() > 200 ? body.substring(0, 200) : body);
                echo.put("token", exchange.getRequestHeaders().getFirst("X-Token"));
                echo.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
                answer = echo.toJSONString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The exact length is sent, so clients can report progress against a known total.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Builds a map from alternating key and value arguments, so an even number of arguments is
     * expected.
     */
    private static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    /**
     * Successes (strings) and errors (exceptions) go into one list in arrival order, so tests wait
     * on its size and then check the type of each entry.
     */
    private static class Recorder extends DefaultErrorListener {
        final List<Object> results = new ArrayList<>();

        DownNetWorkHelper.SuccessListener<String> success() {
            return new DownNetWorkHelper.SuccessListener<String>() {
                @Override
                public void onResponse(String response) {
                    results.add(response);
                }
            };
        }

        @Override
        public <T extends Exception> void ErrorResponse(T error) {
            results.add(error);
        }

        /**
         * Only valid for entries that are response strings; an error entry would fail the cast.
         */
        JSONObject json(int index) {
            return JSONObject.parseObject((String) results.get(index));
        }
    }

    @Test
    public void okHttpRequestsCarryHeadersParametersAndBodies() throws Exception {
        Recorder recorder = new Recorder();
        // Headers come first and parameters second; the parameter is sent as UTF-8
        // percent-encoding, with the space as "+".
        http.getString(mBase + "/echo", map("X-Token", "t1"), map("q", "运单 1"), recorder.success(), recorder);
        waitFor(() -> recorder.results.size() == 1);
        assertEquals("q=%E8%BF%90%E5%8D%95+1", recorder.json(0).getString("query"));
        assertEquals("t1", recorder.json(0).getString("token"));
        // postString sends the parameters as a form body, echoed back as "a=1".
        http.postString(mBase + "/echo", map("X-Token", "t2"), map("a", "1"), recorder.success(), recorder);
        waitFor(() -> recorder.results.size() == 2);
        assertEquals("POST", recorder.json(1).getString("method"));
        assertEquals("a=1", recorder.json(1).getString("body"));
        // postRequestBody sends the string unchanged as the body, with a JSON content type.
        http.postRequestBody(mBase + "/echo", "{\"k\":1}", recorder.success(), recorder);
        waitFor(() -> recorder.results.size() == 3);
        assertEquals("{\"k\":1}", recorder.json(2).getString("body"));
        assertTrue(recorder.json(2).getString("type").startsWith("application/json"));

        // The 500 status reaches the error listener as a ServerError.
        http.getString(mBase + "/fail", map(), recorder.success(), recorder);
        waitFor(() -> recorder.results.size() == 4);
        assertEquals(ServerError.class, recorder.results.get(3).getClass());
        // Nothing listens on port 1, so the connection is refused and the ConnectException is
        // passed on as is.
        http.getString("http://127.0.0.1:1/closed", map(), recorder.success(), recorder);
        waitFor(() -> recorder.results.size() == 5);
        assertEquals(ConnectException.class, recorder.results.get(4).getClass());

        // The URL already has a query, so the extra parameter is joined with "&" rather than "?".
        assertEquals(mBase + "/x?a=1&b=2", http.ConvertToUrlString(mBase + "/x?a=1", map("b", "2")));
        assertEquals("2", http.getParmValue(http.getUrlParms("http://h/p?a=1&b=2"), "b"));
        // A key with an empty value maps to "" rather than null.
        assertEquals("", http.ConvertToUrlParmsMap("a=&b=3").get("a"));
    }

    @Test
    public void filesGoUpAndDownWithProgress() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File upload = new File(dir, "scan.jpg");
        Files.write(upload.toPath(), new byte[5000]);
        final List<Long> upProgress = new ArrayList<>();
        final List<String> done = new ArrayList<>();
        // The same listener is reused for the second upload below, which is why both uploads
        // report into done.
        UpLoadHttpFileProgress uploaded = new UpLoadHttpFileProgress() {
            public void onProgressUpdate(int id, long uploadSize, long allSize) { upProgress.add(uploadSize); }
            public <T extends Exception> void onFailure(T t) { done.add("fail"); }
            public void onPostExecute(String json) { done.add(json); }
        };
        http.postFile(mBase + "/upload", null, map("orderId", "7"), "file", upload, uploaded);
        waitFor(() -> done.size() == 1);
        // The last progress value equals the full 5000-byte file size.
        assertEquals(5000L, (long) upProgress.get(upProgress.size() - 1));
        assertTrue(mSeen.get(0).startsWith("POST /upload"));

        final List<Long> downProgress = new ArrayList<>();
        final String target = new File(dir, "app.bin").getPath();
        http.downFile(mBase + "/file", null, map("version", "2"), target, new DownHttpFileProgress() {
            public void onPostExecute(String result) { done.add(result); }
            public void onProgressUpdate(long current, long total) { downProgress.add(current); }
            public <T extends Exception> void onFailure(T error) { done.add("fail"); }
        });
        waitFor(() -> done.size() == 2);
        assertEquals(10000, new File(target).length());
        assertEquals(10000L, (long) downProgress.get(downProgress.size() - 1));
        // Download parameters travel in the query string; the mSeen entry is the assertion
        // message, so a failure shows what the server actually got.
        assertTrue(mSeen.get(1), mSeen.get(1).startsWith("GET /file version=2"));

        // Both requests run at the same time, so only the number of "fail" entries is checked, not
        // their order.
        http.postFile(mBase + "/upload", null, null, "file", upload, uploaded);
        http.downFile(mBase + "/file", null, null, new File(dir, "missing/app.bin").getPath(), new DownHttpFileProgress() {
            public void onPostExecute(String result) { done.add(result); }
            public void onProgressUpdate(long current, long total) { }
            public <T extends Exception> void onFailure(T error) { done.add("fail"); }
        });
        waitFor(() -> done.size() == 4);
        // The upload without parameters succeeds; the download into a missing folder fails.
        assertEquals(done.toString(), 1, done.subList(2, 4).stream().filter("fail"::equals).count());
    }

    @Test
    public void volleyRequestsParseAndImagesAreCached() {
        VolleyHelper volley = HelperManager.getVolleyHelper(RuntimeEnvironment.getApplication());
        final List<Object> results = new ArrayList<>();
        // Both listeners add to results, so an error would also be counted; the loop below checks
        // each entry by its type.
        volley.addToRequestQueue(new JsonObjectRequest_Post(mBase + "/echo", map("a", "1"), results::add, results::add));
        volley.addToRequestQueue(new JsonArrayRequest_Post(mBase + "/array", map(), results::add, results::add));
        waitFor(() -> results.size() == 2);
        for (Object result : results) {
            if (result instanceof org.json.JSONObject) assertTrue(((org.json.JSONObject) result).optString("body").startsWith("a=1"));
            else assertEquals(3, ((org.json.JSONArray) result).length());
        }
        VolleyHelper.ImageCache cache = volley.getImageCache();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cache.putBitmap("k", bitmap);
        assertSame(bitmap, cache.getBitmap("k"));
        // A 10x10 ARGB_8888 bitmap takes 10 * 10 * 4 = 400 bytes, which is the cache size after
        // one entry.
        assertEquals(400, cache.size());
        cache.clear();
        assertNull(cache.getBitmap("k"));
        // clear drops the entry without recycling the bitmap, so the caller can still use it.
        assertFalse(bitmap.isRecycled());
        // A different context returns the same helper instance.
        assertSame(volley, HelperManager.getVolleyHelper(Robolectric.buildActivity(android.app.Activity.class).setup().get()));
    }

    @Test
    public void asyncTasksPostDownloadAndUpload() throws Exception {
        Recorder recorder = new Recorder();
        new SubmitNetWorkAsyncTask(mBase + "/echo", map("b", "2"), recorder.success(), recorder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new SubmitNetWorkAsyncTask("http://127.0.0.1:1/closed", map(), recorder.success(), recorder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Three entries are expected: the echo reply, and for the closed port both the
        // ConnectException and a failure JSON passed to the success listener.
        waitFor(() -> recorder.results.size() == 3);
        assertTrue(recorder.results.toString(), recorder.results.contains("{\"flag\":\"false\",\"msg\":\"服务器提交失败\"}"));
        assertTrue(recorder.results.stream().anyMatch(r -> r instanceof ConnectException));

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "task.bin");
        final List<String> done = new ArrayList<>();
        final long[] last = new long[1];
        new DownHttpFileAsyncTask(mBase + "/file", file, new DownHttpFileProgress() {
            public void onPostExecute(String result) { done.add(result); }
            public void onProgressUpdate(long current, long total) { last[0] = current; }
            public <T extends Exception> void onFailure(T error) { }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> done.size() == 1);
        // On success, the download task reports this fixed JSON with an empty data field.
        assertEquals("{\"flag\":\"true\",\"data\":\"\"}", done.get(0));
        assertEquals(10000, last[0]);

        Attachment attachment = new Attachment();
        // Only the path is set; the task fills SIZE from the file, 10000 bytes, which is also the
        // total it reports as progress.
        attachment.ABSOLUTE_PATH = file.getPath();
        new UpLoadHttpFileAsyncTask(mBase + "/upload", map("orderId", "7"), new UpLoadHttpFileProgress() {
            public void onProgressUpdate(int id, long uploadSize, long allSize) { last[0] = allSize; }
            public <T extends Exception> void onFailure(T t) { }
            public void onPostExecute(String json) { done.add(json); }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, attachment);
        waitFor(() -> done.size() == 2);
        assertEquals(10000, attachment.SIZE);
        assertEquals(10000, last[0]);
        assertTrue(JSONObject.parseObject(done.get(1)).getBoolean("flag"));
        assertTrue(JSONObject.parseObject(done.get(1)).getString("body").contains("file_describe="));
    }

    @Test
    public void uploadWithoutAttachmentShowsItsMessage() throws Exception {
        // With no attachment the task completes without uploading; get() blocks until it is done.
        String result = new UpLoadHttpFileAsyncTask(mBase + "/upload", null, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        // The result fails the success rules, so null is returned and the message is shown as a
        // toast.
        assertNull(DefaultSuccessListener.getJsonObjectRules(result));
        assertEquals("系统提示：找不到要上传的附件", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A row type the parser below fills from the /page JSON.
     */
    public static class Row extends my.function_library.HelperClass.Model.BaseEntity<Row> {
        public String id;
    }

    @Test
    public void pagingLoadsPagesReloadsResetsAndReportsFailures() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Dialog dialog = new Dialog(activity);
        final List<String> events = new ArrayList<>();
        // The page size is 2, and the parser turns each response into a LinkedList of rows.
        PagingHelper<Row> paging = HelperManager.getPagingHelper(mBase + "/page", new HashMap<String, String>(), map("status", "open"), 2,
                response -> new LinkedList<>(com.alibaba.fastjson.JSON.parseArray(response, Row.class)), dialog);
        paging.setOnResultListener(new PagingHelper.OnResultListener() {
            public void onBefore() { events.add("before"); }
            public void onSuccess(PagingHelper page, String response) { events.add("page " + page.getPageIndex() + " " + page.getPageData().size()); }
            public void onEnd(PagingHelper page, String response) { events.add("end"); }
            public void onErrorListener(PagingHelper page, Exception error) { events.add("error"); }
        });
        paging.nextPageData();
        // The dialog is shown as soon as a page request starts and is hidden after the reply is
        // handled.
        assertTrue(dialog.isShowing());
        waitFor(() -> events.size() == 2);
        assertFalse(dialog.isShowing());
        paging.nextPageData();
        // The second page holds one row, fewer than the page size of 2, so "end" follows its
        // success event and isEnd becomes true.
        waitFor(() -> events.size() == 5);
        assertEquals(java.util.Arrays.asList("before", "page 1 2", "before", "page 2 1", "end"), events);
        assertTrue(paging.isEnd());
        // Reloading fetches page 2 again, adding "before", "page 2 1" and "end" while the index
        // stays at 2.
        paging.reloadPageData();
        waitFor(() -> events.size() == 8);
        assertEquals(2, paging.getPageIndex());
        paging.reset();
        assertEquals(0, paging.getPageIndex());
        // The extra parameters travel in the request body on every page request.
        assertTrue(mSeen.get(0).contains("status=open"));

        paging.setUrl(mBase + "/fail");
        paging.nextPageData();
        waitFor(() -> events.contains("error"));
        // A failed request leaves the index at 0 instead of advancing it, and still hides the
        // dialog.
        assertEquals(0, paging.getPageIndex());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void successRulesPassDataOrGiveTheMessage() {
        // A true flag returns the whole object, so its data field can be read.
        assertEquals("x", DefaultSuccessListener.getJsonObjectRules("{\"flag\":true,\"data\":\"x\"}").getString("data"));
        assertNull(DefaultSuccessListener.getJsonObjectRules("{\"flag\":false,\"msg\":\"单号不存在\"}"));
        // A false flag returns null and shows the server message as a toast after a fixed prefix.
        assertEquals("系统提示：单号不存在", ShadowToast.getTextOfLatestToast());
        android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        android.os.Message message = handler.obtainMessage(1);
        // With a Message passed in, the server text is stored in its data bundle under "msg"
        // without the prefix.
        assertNull(DefaultSuccessListener.getJsonObjectRules("{\"flag\":false,\"msg\":\"无权限\"}", message, 1, null));
        assertEquals("无权限", message.getData().getString("msg"));
    }
}
