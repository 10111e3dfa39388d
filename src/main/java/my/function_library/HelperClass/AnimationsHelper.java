/*
 * Process-wide helper for building animators, reached through getSington.
 */
package my.function_library.HelperClass;

import android.animation.ValueAnimator;
import android.content.Context;

public class AnimationsHelper {
    private static AnimationsHelper mAnimationsHelper;

    private AnimationsHelper() {
    }

    /**
     * Created on the first call and reused for every later call.
     */
    public static AnimationsHelper getSington() {
        if (mAnimationsHelper == null) {
            mAnimationsHelper = new AnimationsHelper();
        }
        return mAnimationsHelper;
    }

    //整数值动画
    public ValueAnimator getValueAnimatorInt(Context context, int from, int to) {
        // The context argument is not read; for example, 0 to 100 animates through the ints in
        // between.
        return ValueAnimator.ofInt(from, to);
    }
}
