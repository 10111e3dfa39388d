/*
 * Checks two features inside a bare Activity: the pull-to-refresh header and footer of a
 * SmartRefreshLayout, and ImageCompressUtils.compressImage. The refresh test feeds synthetic touch
 * events and reads which mipmap each header frame was created from. The compression test writes
 * JPEGs of random pixels to the cache directory and collects results through a callback, waiting
 * on the list size because the callback arrives later.
 */
package com.drarilin.publiclib;

import static com.drarilin.AppTestSupport.idle;
import static com.drarilin.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarilin.publiclib.utils.ImageCompressUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RefreshAndCompressTest {

    /**
     * Down time and event time are both now, and x stays at 10, so only the vertical distance
     * varies between events.
     */
    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    /**
     * Identifies a frame by the resource id Robolectric records for the drawable, so frames
     * compare as mipmap ids rather than as bitmaps.
     */
    private static int frameOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pullStepsThroughFramesThenRefreshesWithTheLoadingAnimation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        activity.setContentView(layout);
        // No header is set here, so the test expects ClassicsCustomHeader to be the layout's
        // default, with its frame ImageView as the first child.
        assertTrue(layout.getRefreshHeader() instanceof ClassicsCustomHeader);
        ImageView frames = (ImageView) ((ClassicsCustomHeader) layout.getRefreshHeader()).getChildAt(0);
        int height = layout.getRefreshHeader().getView().getMinimumHeight();

        // The down event at y 0 sets the start point, so the pull distance of each move equals its
        // y.
        layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 0));
        // Frames follow the pull: 0 shows a01, half the header height a19, the full height a37
        // together with ReleaseToRefresh.
        assertEquals(R.mipmap.a01, frameOf(frames));
        layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, height / 2f));
        assertEquals(R.mipmap.a19, frameOf(frames));
        layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, height));
        assertEquals(RefreshState.ReleaseToRefresh, layout.getState());
        assertEquals(R.mipmap.a37, frameOf(frames));
        Drawable lastFrame = frames.getDrawable();

        // Releasing past the threshold enters Refreshing, and the loading animation then replaces
        // the last pull frame.
        layout.onTouchEvent(touch(MotionEvent.ACTION_UP, height));
        assertEquals(RefreshState.Refreshing, layout.getState());
        waitFor(() -> frames.getDrawable() != lastFrame && frames.getDrawable() != null);
        layout.finishRefresh();
        assertEquals(RefreshState.None, layout.getState());

        ClassicsFooter footer = (ClassicsFooter) layout.getRefreshFooter();
        // After no-more-data the footer's first child shows the end text in the accent colour on
        // the primary background.
        layout.finishLoadMoreWithNoMoreData();
        TextView title = (TextView) footer.getChildAt(0);
        assertEquals("─────  没有更多内容  ─────", title.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.smart_refresh_ayout_accent), title.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.smart_refresh_ayout_primary), ((ColorDrawable) footer.getBackground()).getColor());
    }

    /**
     * A fixed seed gives the same pixels on each run, and random noise compresses poorly, so the
     * 1500 pixel image stays above 100 KB. The size is part of the name, so the two images don't
     * overwrite each other.
     */
    private static File noiseJpeg(File dir, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) image.setRGB(x, y, random.nextInt());
        File file = new File(dir, "photo" + size + ".jpg");
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void compressionShrinksLargeJpegsKeepsSmallOnesAndReportsNonImages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = activity.getCacheDir();
        List<File> results = new ArrayList<>();

        File large = noiseJpeg(dir, 1500);
        assertTrue(large.length() > 100 * 1024);
        // A large file comes back as a different, smaller file.
        ImageCompressUtils.compressImage(activity, large, results::add, true);
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0).isFile() && results.get(0).length() < large.length());
        assertNotSame(large, results.get(0));

        File small = noiseJpeg(dir, 100);
        ImageCompressUtils.compressImage(activity, small, results::add, false);
        waitFor(() -> results.size() == 2);
        // With the flag false, the small file is handed back as the very same File object.
        assertSame(small, results.get(1));
        ImageCompressUtils.compressImage(activity, small, results::add, true);
        waitFor(() -> results.size() == 3);
        assertTrue(results.get(2).isFile());

        // 200 KB of zero bytes named .jpg is not a decodable image.
        File notImage = new File(dir, "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(notImage)) {
            out.write(new byte[200 * 1024]);
        }
        ImageCompressUtils.compressImage(activity, notImage, results::add, false);
        waitFor(() -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failure shows a toast and never calls back, so after a short idle the list still
        // holds 3 results.
        idle(10);
        assertEquals(3, results.size());
    }
}
