/*
 * Robolectric tests for the library's custom controls: the camera capture flow and its tap-area
 * mapping, the web view progress bar, input controls configured from XML attributes, SideBar
 * letter picking, list and recycler adapters with group headers, offset reads in
 * FileMediaDataSource, and the line-chart helper. Each test builds its own activity and views and
 * shares no state with the others. Where Robolectric cannot produce an event, such as a camera
 * picture or a layout pass, the test supplies it itself.
 */
package my.function_library.Controls;

import static com.drarilin.AppTestSupport.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.mivovex.logistics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.BaseEntity;
import my.function_library.HelperClass.Model.CustomWebChromeClient;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    @Test
    public void cameraTakesSavesAndReturnsThePhoto() throws Exception {
        // A blank 640×480 RGB image encoded as JPEG gives the callback real image bytes, so the
        // saved file is not empty.
        BufferedImage shot = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(shot, "jpg", jpeg);
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class).setup().get();
        // With coefficient 1f the expected area is 150 units square. It starts at x = -1000 and is
        // centred on y = 0.
        View preview = camera.findViewById(R.id.mSurfaceView);
        // The preview is turned by 90 degrees: its top middle is the sensor's left middle.
        assertEquals(new android.graphics.Rect(-1000, -75, -850, 75), camera.calculateTapArea(preview.getWidth() / 2f, 0, 1f));
        View take = camera.findViewById(R.id.mTakePicture);
        take.performClick();
        // Robolectric's camera has no picture; the device's JPEG reaches the activity's callback.
        java.lang.reflect.Field callback = CustomCamera.class.getDeclaredField("mPictureCallback");
        callback.setAccessible(true);
        ((android.hardware.Camera.PictureCallback) callback.get(camera)).onPictureTaken(jpeg.toByteArray(), null);
        // After a picture arrives, the Qr_RelativeLayout confirmation panel is shown.
        assertEquals(View.VISIBLE, camera.findViewById(R.id.Qr_RelativeLayout).getVisibility());
        // Using the picture saves the file, sets RESULT_OK with the path and file name as extras,
        // and finishes the activity.
        camera.findViewById(R.id.mUsePictures).performClick();
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        File photo = new File(result.getStringExtra(CustomCamera.ABSOLUTE_FILEPATH));
        assertTrue(photo.isFile() && photo.length() > 0);
        assertEquals(photo.getName(), result.getStringExtra(CustomCamera.PHOTO_FILENAME));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void webViewProgressBarShowsWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWebView web = new CustomWebView(activity);
        // The client is given the view's progress bar. Progress below 100 shows the bar and sets
        // its value, and 100 hides it again.
        CustomWebChromeClient client = new CustomWebChromeClient(web.getProgressBar());
        web.setWebChromeClient(client);
        // Starting with the bar hidden proves that the client, not the view's default state, makes
        // it visible.
        web.getProgressBar().setVisibility(View.GONE);
        client.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, web.getProgressBar().getVisibility());
        assertEquals(40, web.getProgressBar().getProgress());
        client.onProgressChanged(web, 100);
        assertEquals(View.GONE, web.getProgressBar().getVisibility());
    }

    @Test
    public void inputControlsReadTheirAttributesAndReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The constructors read app attributes from the AttributeSet, so these values come out as
        // title text and hint.
        AttributeSet titleAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleText, "运单号").addAttribute(R.attr.contentHint, "请输入").build();
        EditTextTitle field = new EditTextTitle(activity, titleAttrs);
        assertEquals("运单号", field.getTitle().getText().toString());
        assertEquals("请输入", field.getContent().getHint().toString());

        AttributeSet buttonAttrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "扫码").addAttribute(R.attr.textColor, "#FF0000").build();
        ImageButton button = new ImageButton(activity, buttonAttrs);
        assertEquals("扫码", button.getTextView().getText().toString());
        assertEquals(Color.RED, button.getTextView().getCurrentTextColor());

        // length is 4, so "12" is too short to report. "123456" is reported once, as "1234", cut
        // to the set length.
        AttributeSet codeAttrs = Robolectric.buildAttributeSet().addAttribute(R.attr.length, "4").build();
        SingleInputEditText code = new SingleInputEditText(activity, codeAttrs);
        final List<String> done = new ArrayList<>();
        code.setOnInputFinishListener(done::add);
        code.setText("12");
        code.setText("123456");
        assertEquals(Arrays.asList("1234"), done);

        // Deleting one character before the cursor through the input connection is reported to the
        // soft key listener as KEYCODE_DEL, even though no key event was sent.
        FaceDelEditText face = new FaceDelEditText(activity);
        final List<Integer> keys = new ArrayList<>();
        face.setOnSoftKeyListener((v, keyCode, event) -> keys.add(keyCode));
        face.setText("a");
        face.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        assertEquals(KeyEvent.KEYCODE_DEL, (int) keys.get(0));
    }

    @Test
    public void sideBarPicksTheLetterUnderTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Four items are shown in a bar 40 pixels wide and 400 pixels high.
        SideBar bar = new SideBar(activity);
        bar.setItems(new String[]{"A", "B", "C", "D"});
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(40, 400));
        activity.setContentView(root);
        // Letting layout run gives the bar its 400-pixel height; touch positions are mapped
        // against that height.
        idle(10);
        TextView shown = new TextView(activity);
        bar.setTextView(shown);
        final List<String> picked = new ArrayList<>();
        bar.setOnSideBarChangedListener(picked::add);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 250, 0));
        // The move to y = 50 falls in slot 50 / 80 = 0, so "A" is reported. The down at y = 250
        // gave slot 3, "D". On release the letter view becomes INVISIBLE.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 50, 0));
        // Four letters drawn in five slots of 80: y=250 lies in the fourth.
        assertEquals(Arrays.asList("D", "A"), picked);
        assertEquals(View.INVISIBLE, shown.getVisibility());
    }

    /**
     * The fields are public, and setGroupSettings refers to them by the name "city".
     */
    public static class Stop extends BaseEntity<Stop> {
        public String city;
        public String name;

        Stop(String city, String name) {
            this.city = city;
            this.name = name;
        }
    }

    @Test
    public void adaptersBindRowsAndGroupHeaders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        List<Stop> stops = new ArrayList<>(Arrays.asList(new Stop("上海", "一号库"), new Stop("上海", "二号库"), new Stop("苏州", "三号库")));
        // The binder fills tv_name with each Stop's name; the item is cast because the callback
        // receives it untyped.
        EntityAdapter<Stop> entities = new EntityAdapter<>(activity, stops, R.layout.listitem_apps,
                (position, item, view) -> ((TextView) view.findViewById(R.id.tv_name)).setText(((Stop) item).name));
        // A header is shown on the first row of each run of equal "city" values. Row 2 starts 苏州,
        // so its header is visible; row 1 continues 上海, so its header is GONE.
        entities.setGroupSettings("city", R.id.tv_describe);
        View third = entities.getView(2, null, parent);
        assertEquals("三号库", ((TextView) third.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_describe).getVisibility());
        assertEquals(View.GONE, entities.getView(1, null, parent).findViewById(R.id.tv_describe).getVisibility());
        // getPosition returns the index of the group's first row.
        assertEquals(2, entities.getPosition("苏州"));

        List<Map<String, String>> rows = new ArrayList<>();
        for (Stop stop : stops) {
            Map<String, String> row = new HashMap<>();
            row.put("city", stop.city);
            row.put("name", stop.name);
            rows.add(row);
        }
        // "name" is bound to tv_name through parallel key and id arrays, and "city" drives the
        // header in tv_describe as above.
        GroupAdapter groups = new GroupAdapter(activity, rows, R.layout.listitem_apps, new String[]{"name"}, new int[]{R.id.tv_name}, "city", R.id.tv_describe);
        View first = groups.getView(0, null, parent);
        assertEquals("上海", ((TextView) first.findViewById(R.id.tv_describe)).getText().toString());
        assertEquals(View.GONE, groups.getView(1, null, parent).findViewById(R.id.tv_describe).getVisibility());

        // Built with null data, the adapter reports 0 items; after setData it reports 3. getItem
        // past the end returns null instead of throwing.
        EntityRecyclerAdapter<RecyclerView.ViewHolder, Stop> recycler = new EntityRecyclerAdapter<RecyclerView.ViewHolder, Stop>(null) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(group.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getItem(position).name);
            }
        };
        assertEquals(0, recycler.getItemCount());
        recycler.setData(stops);
        assertEquals(3, recycler.getItemCount());
        assertEquals(null, recycler.getItem(3));
        // A real RecyclerView is laid out so that onBindViewHolder runs. Child 1 then shows the
        // second stop.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
        list.setAdapter(recycler);
        activity.setContentView(list);
        idle(10);
        assertEquals("二号库", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void mediaSourceReadsAtOffsetsAndChartHelperHoldsTheChart() throws Exception {
        // The file holds ten bytes, 0 through 9, so each read result can be checked byte by byte.
        File file = File.createTempFile("clip", ".bin");
        Files.write(file.toPath(), new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        FileMediaDataSource source = new FileMediaDataSource(file);
        byte[] buffer = new byte[4];
        // readAt(7, buffer, 1, 3) copies file bytes 7, 8 and 9 into buffer[1..3], leaves buffer[0]
        // at 0, and returns 3. Reading at position 10, the file size, returns -1.
        assertEquals(3, source.readAt(7, buffer, 1, 3));
        assertArrayEquals(new byte[]{0, 7, 8, 9}, buffer);
        assertEquals(-1, source.readAt(10, buffer, 0, 4));
        assertEquals(10, source.getSize());
        source.close();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChart first = new LineChart(activity);
        LineChart second = new LineChart(activity);
        // Each call returns a helper bound to the chart it was given, so the second call does not
        // hand back the first chart.
        assertEquals(first, HelperManager.getChartHelper().getLineChartHelper(first).getLineChart());
        assertEquals(second, HelperManager.getChartHelper().getLineChartHelper(second).getLineChart());
    }
}
