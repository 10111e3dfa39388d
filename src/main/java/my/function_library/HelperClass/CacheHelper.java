/*
 * Keeps an in-memory map from tag to any object, shared app-wide through one lazily created
 * instance and lost when the process ends.
 */
package my.function_library.HelperClass;

import java.util.HashMap;
import java.util.Map;

public class CacheHelper {
    private static CacheHelper mCacheHelper;
    private Map<String, Object> mData;
    private CacheHelper(){
        mData = new HashMap<>();
    }
    public static CacheHelper getSington() {
        if (mCacheHelper == null) {
            mCacheHelper = new CacheHelper();
        }
        return mCacheHelper;
    }

    //获取所有缓存数据
    public Map<String, Object> getData(){
        // Returns the live map, so changes made through it change the cache itself.
        return mData;
    }

    //推数据到缓存
    public Object push(String tag, Object data){
        // Returns the value that was stored under the tag before, or null.
        return mData.put(tag, data);
    }

    //从缓存获取数据
    public Object get(String tag){
        Object ret = null;
        // A missing tag and a tag stored with null both give null.
        if (mData.containsKey(tag)) {
            ret = mData.get(tag);
        }
        return ret;
    }

    //清除缓存
    public void clear(){
        mData.clear();
    }
}
