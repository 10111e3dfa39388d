/*
 * Downloads a URL into a file on AsyncTask's background thread, streaming it in 3 KB chunks. After
 * each chunk it publishes the running byte count together with the server's content length. The
 * result is a JSON string in the library's flag/msg form. Every caught exception becomes a flag
 * "false" result instead of being thrown. Progress and the final string go to DownHttpFileProgress
 * on the UI thread, and a null callback is allowed.
 */
package my.function_library.HelperClass.Model;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownHttpFileAsyncTask extends AsyncTask<String, Integer, String>
{
    
    private String url;
    private DownHttpFileProgress downHttpFileProgress;
    private File file;
    
    /**
     * The URL and target file are fixed here, so any parameters passed to execute are ignored.
     */
    public DownHttpFileAsyncTask(String url,File file, DownHttpFileProgress downHttpFileProgress)
    {
        this.url = url;
        this.file = file;
        this.downHttpFileProgress = downHttpFileProgress;
    }
    
    @Override
    protected String doInBackground(String... params)
    {
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream outStream = null;
        try
        {
            URL requestUrl = new URL(url);
            if(LogUtils.getMaxLevel() >= LogUtils.DEBUG)LogUtils.d("debug", url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // Connecting may take 20 s, and the read timeout is 30*60*1000 = 1,800,000 ms. That is
            // 30 minutes without data, to allow slow, large files.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(30 * 60 * 1000);
            connection.setRequestMethod("GET");
            //获取文件长度
            int length = connection.getContentLength();
            //获取 input 流
            is = connection.getInputStream();
            //输出文件
            outStream = new FileOutputStream(file);
            //读取输出转换字节流为组对像
            byte[] bufs = new byte[3 * 1024];
            int current = 0;
            int total = 0;
            // The loop stops when read returns -1 at the end of the stream, and each chunk is
            // written before its progress is published.
            while ((current = is.read(bufs)) > 0)
            {
                total += current;
                outStream.write(bufs, 0, current);
                // The length comes from the Content-Length header; HttpURLConnection reports -1
                // when the server does not send one.
                this.publishProgress(total, length);
            }
            // The flag is the string "true", not a JSON boolean.
            return "{\"flag\":\"true\",\"data\":\"\"}";
        }
        catch (MalformedURLException e)
        {
            // Prefixing "" turns a null message into the text "null", and quote escapes it so the
            // result stays valid JSON.
            return "{\"flag\":\"false\",\"msg\":" + JSONObject.quote("" + e.getMessage()) + "}";
        }
        catch (IOException e)
        {
            // A timeout gets a fixed message; any other I/O error carries its own message.
            return e instanceof SocketTimeoutException ? "{\"flag\":\"false\",\"msg\":\"时间超时\"}"
                    : "{\"flag\":\"false\",\"msg\":" + JSONObject.quote("" + e.getMessage()) + "}";
        }
        catch (Exception e)
        {
            return "{\"flag\":\"false\",\"msg\":" + JSONObject.quote("" + e.getMessage()) + "}";
        }
        finally
        {
            try
            {
                // This cleanup runs on success and on every error path, after the result string
                // has already been chosen.
                if (outStream != null) outStream.close();
                if (is != null) is.close();
                if (connection != null) connection.disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
    }
    
    @Override
    protected void onPostExecute(String result)
    {
        // The callback is optional; without it, the result is dropped.
        if (downHttpFileProgress != null)
        {
            downHttpFileProgress.onPostExecute(result);
        }
    }
    
    @Override
    protected void onProgressUpdate(Integer... values)
    {
        if (downHttpFileProgress != null)
        {
            // values[0] is the running byte total, and values[1] is the content length.
            downHttpFileProgress.onProgressUpdate(values[0], values[1]);
        }
    }
}
