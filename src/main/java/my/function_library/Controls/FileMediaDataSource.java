/*
 * Feeds a media player random-access reads from a local file. The constructor opens it read-only
 * and caches its length, readAt seeks only when the pointer differs from position, and close
 * releases the file.
 */
package my.function_library.Controls;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {
    private RandomAccessFile mFile;
    private long mFileSize;

    public FileMediaDataSource(File file) throws IOException {
        mFile = new RandomAccessFile(file,"r");
        mFileSize=mFile.length();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        if(mFile.getFilePointer() != position){
            mFile.seek(position);
        }
        // A zero-size request returns 0 without reading. Otherwise read returns the bytes read, or
        // -1 at end of file.
        return size != 0 ? mFile.read(buffer,offset,size):0;
    }

    @Override
    public long getSize() throws IOException {
        return mFileSize;
    }

    @Override
    public void close() throws IOException {
        mFileSize=0;
        mFile.close();
        mFile=null;
    }
}
