/*
 * Stand-in for Luban (not served): compresses an image on a worker thread. A file under ignoreBy
 * KB comes back as it is; a larger JPEG or PNG is scaled so its long side is at most 1280 pixels and
 * re-encoded as JPEG into the target dir (the app's cache when none is given). The listener is
 * called on the main thread.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each load call replaces the file, so one launch compresses one image, while Luban queues every
 * loaded file. compress doubles the decode sample size while the long side divided by twice the
 * sample is still at least 1280, then scales the bitmap so that side is 1280. For example, a
 * 4000x3000 photo decodes with sample 2 at 2000x1500 and scales to 1280x960, then is saved as JPEG
 * at quality 60.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private File mFile;
        private int mIgnoreBy = 100;
        private String mTargetDir;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder load(File file) {
            mFile = file;
            return this;
        }

        public Builder ignoreBy(int size) {
            mIgnoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        private static boolean isJpegOrPng(File file) throws IOException {
            byte[] head = new byte[2];
            try (InputStream in = new FileInputStream(file)) {
                if (in.read(head) != 2) return false;
            }
            return (head[0] == (byte) 0xFF && head[1] == (byte) 0xD8) || (head[0] == (byte) 0x89 && head[1] == 'P');
        }

        private File compress() throws IOException {
            if (mFile.length() <= mIgnoreBy * 1024L) return mFile;
            if (!isJpegOrPng(mFile)) throw new IOException("not an image: " + mFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + mFile);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(mFile.getAbsolutePath(), options);
            if (bitmap == null) throw new IOException("not an image: " + mFile);
            float scale = Math.min(1f, MAX_SIDE * 1f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            File dir = TextUtils.isEmpty(mTargetDir) ? new File(mContext.getCacheDir(), "luban_disk_cache") : new File(mTargetDir);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + mFile.getName().replaceAll("\\.\\w+$", "") + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                stream.close();
            }
            return out;
        }
    }
}
