/*
 * Glide transformation that draws a bitmap with rounded corners of a fixed pixel radius. equals,
 * hashCode and updateDiskCacheKey all depend on the radius, so cached results are shared only
 * between transforms with the same radius.
 */
package my.function_library.HelperClass.Model;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide圆角变换: radius in pixels.
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * The fixed ID goes into hashCode and the disk cache key, so this transform's cached results
     * are kept apart from other transforms.
     */
    private static final String ID = "my.function_library.HelperClass.Model.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(int radius) {
        mRadius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result has the source bitmap's size, not outWidth by outHeight, and is taken from
        // Glide's pool.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP tiling makes the paint fill the rounded rectangle with the source pixels at their
        // own coordinates.
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), mRadius, mRadius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two transforms with the same radius count as equal, which lets Glide reuse cached
        // results.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
        // The radius is added as 4 big-endian bytes, so radius 8 and radius 16 produce different
        // disk cache keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(mRadius).array());
    }
}
