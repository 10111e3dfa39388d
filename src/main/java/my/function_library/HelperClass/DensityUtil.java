/*
 * Converts between dp and pixels using the display density of a Context, which defaults to the
 * application object from MyApplicationHelper.
 */
package my.function_library.HelperClass;

import android.content.Context;

public class DensityUtil {
    private static DensityUtil mDensityUtil;

    private DensityUtil() {
    }

    public static DensityUtil getSington() {
        if (mDensityUtil == null) {
            mDensityUtil = new DensityUtil();
        }
        return mDensityUtil;
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public int parsePx(float dpValue) {
        return parsePx(MyApplicationHelper.getMyApplicationHelper(), dpValue);
    }

    public int parsePx(Context context, float dpValue) {
        int ret = 0;
        // A null context or a zero input returns 0 without reading any resources.
        if (context == null || dpValue == 0) {
            ret = 0;
        } else {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Rounds half away from zero. At density 1.5, 3 dp gives 3*1.5+0.5 = 5 and -3 dp gives
            // -5, where a plain cast of -4.5+0.5 would give -4.
            ret = (int) ((dpValue > 0 ? 1 : -1) * (Math.abs(dpValue) * scale + 0.5f));
        }
        return ret;
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public int parseDp(float pxValue) {
        return parseDp(MyApplicationHelper.getMyApplicationHelper(), pxValue);
    }

    public int parseDp(Context context, float pxValue) {
        int ret = 0;
        if (context == null || pxValue == 0) {
            ret = 0;
        } else {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Divides by the density and rounds the same way: at density 3, 10 px gives 3.33+0.5,
            // truncated to 3.
            ret = (int) ((pxValue > 0 ? 1 : -1) * (Math.abs(pxValue) / scale + 0.5f));
        }
        return ret;
    }
}
