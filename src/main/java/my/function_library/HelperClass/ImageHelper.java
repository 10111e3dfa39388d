/*
 * Re-encodes image bytes as JPEG after an optional downscale or rotation, and writes the EXIF
 * orientation tag of an image file. Both byte methods decode the whole image, transform the bitmap
 * and pass it to toJpeg.
 */
package my.function_library.HelperClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;

public class ImageHelper {
    private static ImageHelper mImageHelper;

    private ImageHelper() {
    }

    public static ImageHelper getSington() {
        if (mImageHelper == null) {
            mImageHelper = new ImageHelper();
        }
        return mImageHelper;
    }

    //缩放到最大宽高以内并压缩为JPEG
    public byte[] getServerDrawable(byte[] data, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The scale is the tighter of the two ratios and is capped at 1, so images are never
        // enlarged; for example, 4000x3000 with a 1000x1000 limit gives min(0.25, 0.333) = 0.25.
        float scale = Math.min(1f, Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight()));
        if (scale < 1f) {
            // That example becomes 1000x750; max(1, …) keeps a very thin image from rounding to a
            // zero-pixel side.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return toJpeg(bitmap, quality);
    }

    //按角度旋转并压缩为JPEG
    public byte[] getVerticalScreenByte(byte[] data, int degrees, int quality) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Whole turns such as 0 or 360 skip the rotation and only re-encode.
        if (degrees % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return toJpeg(bitmap, quality);
    }

    //写入图片的EXIF旋转角度
    public boolean setPicDegree(String path, int degrees) {
        int orientation;
        // Negative angles are normalised first: -90 gives (-90 % 360 + 360) % 360 = 270, so it
        // maps to ROTATE_270. Any angle that is not a right angle falls to NORMAL.
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                orientation = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 180:
                orientation = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 270:
                orientation = ExifInterface.ORIENTATION_ROTATE_270;
                break;
            default:
                orientation = ExifInterface.ORIENTATION_NORMAL;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            // saveAttributes rewrites the file on disk; any failure, including a path that is not
            // a readable image, returns false.
            exif.saveAttributes();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // quality runs from 0 to 100 as Bitmap.compress expects.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
