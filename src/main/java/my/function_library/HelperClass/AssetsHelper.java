/*
 * Loads fonts, text and images from the app's assets folder, each read through the application's
 * AssetManager. Fonts can be cached in a map keyed by asset path. Every loader catches its
 * exceptions and returns null on failure.
 */
package my.function_library.HelperClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class AssetsHelper {

    private static AssetsHelper mAssetsHelper;
    /**
     * Holds only fonts that loaded; failed paths are never stored.
     */
    private HashMap<String, Typeface> mFontCache;

    private AssetsHelper() {
        mFontCache = new HashMap<String, Typeface>();
    }

    public static AssetsHelper getSington() {
        if (mAssetsHelper == null)
            mAssetsHelper = new AssetsHelper();
        return mAssetsHelper;
    }

    //获取字体
    public Typeface getFont(String font) {
        Typeface face = null;
        try {
            // Any exception, such as a missing asset, is swallowed and yields null.
            face = Typeface.createFromAsset(MyApplicationHelper.getMyApplicationHelper().getAssets(), font);
        } catch (Exception ex) {
        }
        return face;
    }

    //获取字体--使用缓存
    public Typeface getFontByCache(String font) {
        Typeface face = mFontCache.get(font);
        if (face == null) {
            face = getFont(font);
            // Null results are not cached, so a missing font is retried on every call.
            if (face != null)
                mFontCache.put(font, face);
        }
        return face;
    }

    //获取assets中的文本
    public String getText(String fileName) {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = MyApplicationHelper.getMyApplicationHelper().getAssets().open(fileName);
            baos = new ByteArrayOutputStream();
            // read returns -1 at end of stream; each pass copies up to 1024 bytes.
            final int EOF = -1;
            int len = EOF;
            byte[] buffer = new byte[1024];
            while ((len = is.read(buffer)) != EOF) {
                baos.write(buffer, 0, len);
            }
            // Decodes with the platform default charset; the finally block still closes both
            // streams after this return.
            return baos.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
                if (baos != null)
                    baos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    //获取assets中的图片
    public Bitmap getBitmap(String fileName) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = MyApplicationHelper.getMyApplicationHelper().getAssets().open(fileName);
            // decodeStream returns null when the data is not a decodable image, without throwing.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        }
        return bitmap;
    }

}
