package my.function_library.HelperClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.OkHttpStack;

import okhttp3.OkHttpClient;

/**volley的帮助类
 */
public class VolleyHelper {
    /**
     * Static so that getSington can compare it with the next caller's context.
     */
    private static Context mContext = null;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static VolleyHelper volleyHelper = null;
    private ImageCache mImageCache;

    private VolleyHelper(Context context) {
        mContext = context;
        // getRequestQueue reads mContext, so the context must be assigned first. The queue and
        // cache must exist before the ImageLoader is built.
        mRequestQueue = getRequestQueue();
        mImageCache = new ImageCache();
        mImageLoader = new ImageLoader(mRequestQueue, mImageCache);
    }

    /**获取VolleyHelper的单例*/
    public synchronized static VolleyHelper getSington(Context context) {
        // One queue serves the whole application, whichever screen asks for it. A context of
        // another application builds a fresh instance, with a new queue and an empty image cache.
        context = context.getApplicationContext();
        if(volleyHelper == null || mContext == null || !mContext.equals(context))
            volleyHelper = new VolleyHelper(context);
        return volleyHelper;
    }

    /**获得已创建的请求队列*/
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Requests go through OkHttp via OkHttpStack.
            mRequestQueue = Volley.newRequestQueue(mContext, new OkHttpStack(new OkHttpClient()));
        }
        return mRequestQueue;
    }

    /**向请求队列中添加请求对象*/
    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**获取一个图片下载器*/
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**获取图片缓存器*/
    public ImageCache getImageCache() {
        return mImageCache;
    }

    public class ImageCache implements ImageLoader.ImageCache {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        /**
         * The cache budget is in bytes, one tenth of the maximum heap. For example, a 256 MB heap
         * gives about 25.6 MB.
         */
        int mCacheSize = maxMemory / 10;
        //创建LruCache：图片缓存
        private final LruCache<String, Bitmap>  cache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Dropped bitmaps are not recycled, since an image view may still show them; the
                // collector frees them once nothing draws them.
                if (evicted && oldValue != null && !oldValue.isRecycled()) {
                    LogUtils.d("debug","移除缓存图片,key:" + key + ",图片大小:" + oldValue.getByteCount());
                }
            }

            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Measured in bytes to match mCacheSize.
                return (value == null)?0:value.getByteCount();
            }
        };

        @Override
        public Bitmap getBitmap(String key) {
            return cache.get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap value) {
            if (value != null && !TextUtils.isEmpty(key)) {
                LogUtils.d("debug", "缓存图片的宽度:" + value.getWidth() + ",缓存图片的高度:" + value.getHeight() + "缓存图片大小:" + value.getByteCount() + ",缓存区大小:" + mCacheSize);
                // A bitmap larger than the whole budget is not cached, since LruCache would evict
                // it at once.
                if (value.getByteCount() <= mCacheSize) {
                    LogUtils.d("debug", "图片进入缓存区中!");
                    cache.put(key, value);
                } else {
                    LogUtils.d("debug", "图片没有进入缓存区中!");
                }
            } else
                LogUtils.d("debug", "获取到服务器的图片是null");
        }

        /**
         * Clears the image cache.
         */
        public void clear() {
            cache.evictAll();
        }

        public int size() {
            // This is the total byte size of the cached bitmaps, not the entry count.
            return cache.size();
        }
    }
}
