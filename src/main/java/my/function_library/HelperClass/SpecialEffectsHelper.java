/*
 * Keeps one shared instance holding a Context, and replaces it whenever a context not equal to the
 * stored one is passed in.
 */
package my.function_library.HelperClass;

import android.content.Context;

/**
 * 特效 帮助类
 */

public class SpecialEffectsHelper {

    private static SpecialEffectsHelper mSpecialEffectsHelper;

    private Context mContext;
    public Context getContext(){
        return mContext;
    }

    private SpecialEffectsHelper(Context context){
        mContext = context;
    }

    public static SpecialEffectsHelper getSington(Context context) {
        // 传入的Context不同时重新创建实例
        if(mSpecialEffectsHelper == null || (mSpecialEffectsHelper != null && !mSpecialEffectsHelper.getContext().equals(context))){
            mSpecialEffectsHelper = new SpecialEffectsHelper(context);
        }
        return mSpecialEffectsHelper;
    }

}
