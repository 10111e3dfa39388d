/*
 * Uploads a file as an OkHttp request body in small pieces and reports the bytes sent so far after
 * each piece. Subclasses supply the progress and failure callbacks. The length given to OkHttp is
 * the file's length at the time contentLength is called.
 */
package my.function_library.HelperClass.Model;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class FileProgressRequestBody extends RequestBody {

    private File mFile;
    private MediaType mContentType;
    public static final int SIZE = 2048;

    public FileProgressRequestBody(MediaType contentType, File file) {
        mContentType = contentType;
        mFile = file;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }


    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = contentLength();
        Source source = null;
        try {
            source = Okio.source(mFile);
            //分块上传
            long total;
            long read;
            total = 0;
            // Each pass moves up to SIZE bytes into the sink's buffer and flushes them, so a
            // 5000-byte file reports 2048, 4096, then 5000.
            while ((read = source.read(sink.buffer(), SIZE)) != -1) {
                sink.flush();
                total += read;
                onProgressUpdate(total, fileLength);
            }
        } catch (Exception e){
            // Any Exception goes to onFailure instead of being thrown to OkHttp, and the source is
            // closed either way.
            onFailure(e);
        } finally {
            Util.closeQuietly(source);
        }
    }


    public abstract void onProgressUpdate(long total, long fileLength);
    public abstract <T extends Exception> void onFailure(T e);
}
