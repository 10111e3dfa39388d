/*
 * Sends the stored parameters to a URL as a UTF-8 form-encoded POST on a background thread and
 * hands back the response text. The URL, parameters and both listeners come from the constructor.
 * A response body, including the error stream for non-200 codes, goes to the success listener
 * through onPostExecute. An exception is sent to the error listener through publishProgress and
 * onProgressUpdate. After that, a fixed failure JSON still reaches the success listener, so on
 * failure both listeners run.
 */
package my.function_library.HelperClass.Model;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import my.function_library.HelperClass.DownNetWorkHelper;
import my.function_library.HelperClass.HelperManager;

/**
 * 请求网络
 */
public class SubmitNetWorkAsyncTask extends AsyncTask<String, Exception, String> {

	private String mUrl;
	private HashMap<String, String> mParms;
	/**
	 * Receives the response body, or the fixed failure JSON when an exception occurs.
	 */
	private DownNetWorkHelper.SuccessListener<String> mSuccesslistener;
	/**
	 * Receives the exception thrown during the request, on the main thread.
	 */
	private DefaultErrorListener mErrorlistener;

	/**
	 * 网络请求获取数据
	 * @param url 需要连接的url
	 * @param parms 传递到服务器的url参数
	 * @param successlistener 返回的数据
	 * @param errorlistener 连接中发生的异常
	 */
	public SubmitNetWorkAsyncTask(String url, HashMap<String, String> parms, DownNetWorkHelper.SuccessListener<String> successlistener, DefaultErrorListener errorlistener) {
		this.mUrl = url;
		this.mParms = parms;
		this.mSuccesslistener = successlistener;
		this.mErrorlistener = errorlistener;
	}

	@Override
	protected String doInBackground(String... params) {
		URL connectUrl;
		HttpURLConnection http = null;
		OutputStreamWriter osw = null;
		InputStream is = null;
		try {
			// 构建请求参数字符串
			String parmsStr = HelperManager.getDownNetWorkHelper().ConvertToUrlParmsEncodeString(mParms);

			// The full URL with parameters is logged only at DEBUG level or above.
			if(LogUtils.getMaxLevel() >= LogUtils.DEBUG){
				LogUtils.d("debug", mUrl+"?"+parmsStr);
			}
			
			connectUrl = new URL(mUrl);
			http = (HttpURLConnection) connectUrl.openConnection();
			http.setDoInput(true);
			http.setDoOutput(true);
			http.setUseCaches(false);
			// Waits 20 seconds to connect but allows 30 minutes for reading, which suits slow
			// server replies.
			http.setConnectTimeout(20 * 1000);
			http.setReadTimeout(30 * 60 * 1000);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// 连接服务器
			http.connect();
			// 获得向服务器写入的输出流
			osw = new OutputStreamWriter(http.getOutputStream(), "utf-8");
			//套入参数
			osw.write(parmsStr);
			//请求数据
			osw.flush();

			osw.close();

			// For any code other than 200 the error stream is read instead, so the server's error
			// body is passed to the success listener as well.
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				//得到服务器返回的内容
				is = http.getInputStream();
			} else {
				is = http.getErrorStream();
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(is, "utf-8"));

			String res = "";
			String inputLine;
			// readLine drops line breaks, so a multi-line body is joined into a single line.
			while ((inputLine = in.readLine()) != null) {
				res += inputLine;
			}
			in.close();

			// 连接成功
			return res;
		} catch (Exception e) {
			// 用主线程处理异常
			this.publishProgress(e);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (http != null) {
					http.disconnect();
				}

				if (osw != null) {
					osw.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 请求失败时返回的默认结果
		return "{\"flag\":\"false\",\"msg\":\"服务器提交失败\"}";
	}

	/**
	 * 在主线程中更新界面
	 * 
	 * @param result 返回后的数据
	 */
	@Override
	protected void onPostExecute(String result) {
		if (mSuccesslistener != null) {
			mSuccesslistener.onResponse(result);
		}
	}

	/**
	 * 链接异常时在主线程中处理
	 * 
	 * @param exception 链接中发生异常
	 */
	@Override
	protected void onProgressUpdate(Exception... exception) {
		if (mErrorlistener != null) {
			// Only the first exception is passed on; doInBackground publishes one per call.
			mErrorlistener.ErrorResponse(exception[0]);
		}
	}

}
