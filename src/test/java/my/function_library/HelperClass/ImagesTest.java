/*
 * Tests for image loading and image byte processing. The first test starts the local token server,
 * loads a picture into a 120x80 ImageView through the Glide helper and checks that the
 * placeholder, the final cropped bitmap and, for an unknown path, the error image appear in that
 * order. The second test builds a 400x200 JPEG in memory and passes it through ImageHelper
 * scaling, rotation and the EXIF orientation writer.
 */
package my.function_library.HelperClass;

import static com.drarilin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.mivovex.logistics.R;
import com.mivovex.tokencenter.TokenCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {

    /**
     * The fixed 120x80 layout size gives the loader a known target, which the crop check below
     * depends on.
     */
    private static ImageView imageView(Activity activity) {
        ImageView view = new ImageView(activity);
        activity.setContentView(view, new android.view.ViewGroup.LayoutParams(120, 80));
        return view;
    }

    /**
     * Returns the resource id the current drawable was built from, or 0 when nothing is set, so
     * the placeholder and error images can be told apart from a downloaded bitmap.
     */
    private static int loadedFrom(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void glideLoadsIntoViewsWithPlaceholderErrorCropAndCorners() throws Exception {
        // The server must be running before its HOST address is used in the loads below.
        TokenCenter.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView picture = imageView(activity);
        // The true and 8 arguments are the crop and corner settings named in the test.
        HelperManager.getGlideHelper().loadImage(activity, TokenCenter.HOST + TokenCenter.ROOT + "/download.png", picture,
                R.mipmap.icon_image_loading, R.mipmap.icon_image_error, true, 8);
        // The placeholder is set at once, before the download completes.
        assertEquals(R.mipmap.icon_image_loading, loadedFrom(picture));
        // Centre crop fills the 120x80 view.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 120);
        // A height of 80 together with the polled width of 120 shows that the bitmap fills the
        // view in both dimensions.
        assertEquals(80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getHeight());

        // A second activity and view keep the failing load apart from the first one.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView missing = imageView(other);
        // This shorter overload passes only the placeholder and error images.
        HelperManager.getGlideHelper().loadImage(other, TokenCenter.HOST + "/missing.png", missing,
                R.mipmap.icon_image_loading, R.mipmap.icon_image_error);
        // The error image replaces the placeholder once the request for the missing path fails.
        waitFor(() -> loadedFrom(missing) == R.mipmap.icon_image_error);
    }

    @Test
    public void imageBytesAreScaledRotatedAndTagged() throws Exception {
        // The source aspect ratio is 2:1, which makes the scaled and rotated sizes easy to
        // predict.
        BufferedImage source = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(source, "jpg", jpeg);
        ImageHelper images = HelperManager.getImageHelper();
        // Fitting 400x200 into a 100x100 box while keeping the ratio gives 100x50; 70 is passed as
        // the last argument to both calls.
        byte[] scaled = images.getServerDrawable(jpeg.toByteArray(), 100, 100, 70);
        Bitmap small = BitmapFactory.decodeByteArray(scaled, 0, scaled.length);
        assertEquals(100, small.getWidth());
        assertEquals(50, small.getHeight());
        // A 90-degree turn swaps the sides, so 100x50 becomes 50x100.
        byte[] turned = images.getVerticalScreenByte(scaled, 90, 70);
        Bitmap upright = BitmapFactory.decodeByteArray(turned, 0, turned.length);
        assertEquals(50, upright.getWidth());
        assertEquals(100, upright.getHeight());

        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), jpeg.toByteArray());
        // The file holds the unrotated JPEG; setPicDegree only has to write the EXIF orientation
        // tag, which reads back as ROTATE_270.
        assertTrue(images.setPicDegree(file.getPath(), 270));
        assertEquals(ExifInterface.ORIENTATION_ROTATE_270, new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }
}
