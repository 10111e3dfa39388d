/*
 * Uploads a single Attachment as a form-encoded POST. The body holds the given parameters,
 * file_count=1, a URL-encoded description of the attachment and the file's bytes in Base64. The
 * body is streamed in chunks while the file is read, and each chunk reports progress through the
 * UpLoadHttpFileProgress callback. Every outcome is turned into a JSON string that reaches the
 * callback's onPostExecute. These are the server's reply on HTTP 200 or a {"flag":"false"} message
 * for missing input, oversize files, timeouts and other exceptions.
 */
package my.function_library.HelperClass.Model;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import my.function_library.HelperClass.HelperManager;
import my.function_library.Model.Attachment;

/**
 * 上传Attachemnt类型附件
 */
public class UpLoadHttpFileAsyncTask extends AsyncTask<Attachment, Integer, String> {

	private String mUrl;
	private HashMap<String, String> mParms;
	private UpLoadHttpFileProgress upLoadHttpFileProgress;

	/**
	 * 构造函数
	 * @param url 要连接的网络地址
	 * @param parms 要传递的url参数
	 * @param upLoadHttpFileProgress 上传进度及结果回调
	 */
	public UpLoadHttpFileAsyncTask(String url, HashMap<String, String> parms, UpLoadHttpFileProgress upLoadHttpFileProgress) {
		this.mUrl = url;
		this.mParms = parms;
		this.upLoadHttpFileProgress = upLoadHttpFileProgress;
	}

	@SuppressWarnings("null")
	@Override
	protected String doInBackground(Attachment... params) {

		// 构建返回的结果数据
		String res = null;
		// 附件空判断
		if (params.length == 0 || params[0] == null) {
			// Returns before any connection is opened when no attachment is given.
			return "{\"flag\":\"false\",\"msg\":\"找不到要上传的附件\"}";
		}
		LogUtils.d("debug", "--进行上传附件--");
		URL connectUrl;
		HttpURLConnection http = null;
		OutputStreamWriter osw = null;
		FileInputStream fis = null;

		try {

			connectUrl = new URL(mUrl);
			http = (HttpURLConnection) connectUrl.openConnection();
			// 设置是否从HttpURLConnection读入
			http.setDoInput(true);
			// 设置是否向HttpURLConnection输出
			http.setDoOutput(true);
			// Post 请求不能使用缓存
			http.setUseCaches(false);
			// 设置连接超时
			http.setConnectTimeout(60 * 1000);
			// 设置读写超时为15分钟
			http.setReadTimeout(15 * 60 * 1000);
			// Uses a shorter read timeout than SubmitNetWorkAsyncTask (15 minutes) and a longer
			// connect timeout (60 seconds).
			http.setRequestMethod("POST");
			// Sent in chunks as it is written, so the body is not held in memory.
			http.setChunkedStreamingMode(0);

			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// A map given by the caller is used directly, so file_count is also added to that map.
			if(mParms == null){
				mParms = new HashMap<String, String>();
			}
			// 添加附件数量
			mParms.put("file_count", "1");
			// 构建请求参数字符串
			String parmsStr = HelperManager.getDownNetWorkHelper().ConvertToUrlParmsEncodeString(mParms);

			if(LogUtils.getMaxLevel() >= LogUtils.DEBUG){
				LogUtils.d("debug", mUrl+"?"+parmsStr);
			}
			// 连接服务器
			http.connect();
			// 获得向服务器写入的输出流
			osw = new OutputStreamWriter(http.getOutputStream(), "utf-8");
			// 先写请求的参数
			osw.write(parmsStr);

			// 再写入要上传的文件流
			Attachment attachment = params[0];
			if (TextUtils.isEmpty(attachment.ABSOLUTE_PATH)) {
				// Returning here happens after connect, and the finally block still closes the
				// writer and disconnects.
				return "{\"flag\":\"false\",\"msg\":\"找不到文件路径\"}";
			}
			File file = new File(attachment.ABSOLUTE_PATH);
			
			fis = new FileInputStream(file);

			// 3072 bytes is a multiple of 3, so a full buffer encodes to Base64 with no '='
			// padding.
			byte[] bytes = new byte[3*1024];
			int c;
			int allSize = 0;
			// The file length is capped at the largest int before the check, so a file of 2 GB or
			// more stays over the limit. The limit is 30*1024*1024 = 31,457,280 bytes.
			int theFileAllSize = (int) Math.min(file.length(), Integer.MAX_VALUE);
			//文件大小控制在30M下
			if (theFileAllSize > 30*1024*1024) {
				// Reports the total once with 0 uploaded so the callback sees the size that was
				// rejected.
				publishProgress(0, 0, theFileAllSize);
				return "{\"flag\":\"false\",\"msg\":\"上传失败,附件大小不能超过30M\"}";
			}
			
			// A SIZE of 0 is filled in from the capped file length before the description is
			// built, so the server receives the real size.
			if(attachment.SIZE == 0){
				attachment.SIZE = theFileAllSize;
			}
			
			String ms = "&file_describe=" + HelperManager.getFormatHelper().encodeUrl(HelperManager.getEntityHelper().toString(attachment));
					LogUtils.d("debug", "文件描述："+ms);
					osw.write(ms);
					osw.write("&file_content=");

			while ((c = fis.read(bytes)) != -1) {
				// Base64 can contain '+', which form decoding would turn into a space, so it is
				// escaped as %2B.
				osw.write(Base64.encodeToString(bytes, 0, c, Base64.DEFAULT).replace("+", "%2B"));
				allSize += c;
				// First value is always 0 here; the second grows by each chunk read, for example
				// 3072, 6144 and so on up to the total.
				publishProgress(0, allSize, theFileAllSize);
			}

			fis.close();
			osw.flush();

			// For non-200 codes res stays null, so the generic upload-failed message is returned
			// at the end.
			if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 连接成功
				BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "utf-8"));
				String inputLine;
				res = "";
				while ((inputLine = in.readLine()) != null) {
					res += inputLine;
				}
				in.close();
			} else {
				osw.close();
			}
		} catch (MalformedURLException malformedException) {
			// The "" + turns a null message into the text "null" before JSONObject.quote escapes
			// it into a valid JSON string.
			res = "{\"flag\":\"false\",\"msg\":" + JSONObject.quote("" + malformedException.getMessage()) + "}";
		} catch (IOException ioException) {
			// 如果是超时
			if (ioException instanceof SocketTimeoutException) {
				res = "{\"flag\":\"false\",\"msg\":\"时间超时\"}";
			} else {
				res = "{\"flag\":\"false\",\"msg\":\" \"}";
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Only an exception whose class is exactly RuntimeException gets the memory message;
			// its subclasses fall to the quoted-message branch.
			if(exception.getClass().equals(RuntimeException.class)){
				res = "{\"flag\":\"false\",\"msg\":\"内存超出异常\"}";
			}else{
				res = "{\"flag\":\"false\",\"msg\":"+JSONObject.quote(""+exception.getMessage())+"}";
			}
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (osw != null) {
					osw.close();
				}
				if (http != null) {
					http.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// res is null only when the server answered with a non-200 code.
		if (res != null) {
			return res;
		}
		return "{\"flag\":\"false\",\"msg\":\"服务器上传附件失败\"}";

	}

	/**
	 * 在主线程中更新界面
	 * 
	 * @param result 返回后的数据
	 */
	@Override
	protected void onPostExecute(String result) {
		if (upLoadHttpFileProgress != null) {
			upLoadHttpFileProgress.onPostExecute(result);
		}
	}

	/**
	 * 获取上传进度
	 * 
	 * @param values
	 *            [0] 文件ID [1] 已上传的大小 [2]上传文件总大小
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		if (upLoadHttpFileProgress != null) {
			// Passes the three values as id, uploaded bytes and total; the ints are widened to the
			// callback's long parameters.
			upLoadHttpFileProgress.onProgressUpdate(values[0], values[1], values[2]);
		}
	}

	@Override
	protected void onPreExecute() {
		LogUtils.d("debug", "开始上传了！");
	}

}
