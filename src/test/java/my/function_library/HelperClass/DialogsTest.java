/*
 * Tests DialogHelper's dialog factories, covering the QMUI message, menu, tip and bottom-sheet
 * dialogs as well as CustomDialog, CustomDialogFragment and DateTimePickDialog. It also covers
 * ErrorDialog and ToastHelper. texts and find walk a dialog's decor view to locate a TextView by
 * its shown text, so the tests click buttons by label instead of by id. Listener callbacks are
 * appended to one list, so a test checks both which choices were reported and their order.
 */
package my.function_library.HelperClass;

import static com.drarilin.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.mivovex.logistics.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import my.function_library.HelperClass.Model.CustomDialog;
import my.function_library.HelperClass.Model.CustomDialogFragment;
import my.function_library.HelperClass.Model.DateTimePickDialog;
import my.function_library.HelperClass.Model.DefaultErrorListener;
import my.function_library.HelperClass.Model.ErrorDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final DialogHelper dialogs = HelperManager.getDialogHelper();

    /**
     * Depth-first walk that adds the view itself and then every descendant TextView; Buttons are
     * included because Button extends TextView.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Returns the first view whose text matches exactly, and throws an AssertionError naming the
     * text when there is none.
     */
    private static TextView find(Dialog dialog, String text) {
        for (TextView view : texts(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (text.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void qmuiDialogsReportTheChosenIndexOrTag() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        // Confirming reports index 1 and closes the dialog; the cancel click adds nothing to the
        // list.
        Dialog message = dialogs.getMessageDialog(activity, "删除", "确定删除该运单?", true, true, (dialog, index) -> chosen.add("ok " + index));
        message.show();
        find(message, "确定删除该运单?");
        find(message, "确定").performClick();
        find(message, "取消").performClick();
        assertFalse(message.isShowing());

        // "相册" is the second entry, so the menu reports index 1.
        Dialog menu = dialogs.getMenuDialog(activity, new String[]{"拍照", "相册"}, (dialog, which) -> chosen.add("menu " + which));
        menu.show();
        find(menu, "相册").performClick();
        // find throws if the tip's text is not in the dialog, so the call alone checks that the
        // text is shown.
        Dialog tip = dialogs.getTipDialog(activity, -1, "已提交", false);
        tip.show();
        find(tip, "已提交");
        HashMap<String, String> item = new HashMap<>();
        item.put("text", "导航");
        item.put("tag", "nav");
        // The empty map still takes position 0, so clicking "导航" reports position 1 with its tag
        // "nav".
        QMUIBottomSheet sheet = (QMUIBottomSheet) dialogs.getBottomListDialog(activity, Arrays.asList(new HashMap<String, String>(), item), (dialog, view, position, tag) -> chosen.add("sheet " + position + " " + tag));
        sheet.show();
        find(sheet, "导航").performClick();
        assertEquals(Arrays.asList("ok 1", "menu 1", "sheet 1 nav"), chosen);
    }

    @Test
    public void customDialogsFillTextsAndReportOkOrCancel() {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        // Clicking ok on a dialog built from msg_dialog_confirm sets isOk.
        CustomDialog dialog = dialogs.getCustomDialog(activity, "提示", "是否签收?", true, R.layout.msg_dialog_confirm);
        dialog.show();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("是否签收?", dialog.getMessage().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isOk());
        // An empty title hides the title view. Cancel closes the dialog and leaves isOk false.
        CustomDialog untitled = dialogs.getCustomDialog(activity, "", "x", true, R.layout.msg_dialog_confirm);
        untitled.show();
        assertEquals(View.GONE, untitled.findViewById(R.id.title).getVisibility());
        untitled.findViewById(R.id.cancel).performClick();
        assertFalse(untitled.isOk() || untitled.isShowing());

        // The fragment is shown under the tag "confirm" so the rebuilt one can be found by that
        // tag after recreate().
        CustomDialogFragment fragment = dialogs.getCustomDialogFragment(activity, "标题", "内容", true, R.layout.msg_dialog_confirm);
        fragment.show(activity.getSupportFragmentManager(), "confirm");
        idle(10);
        // A turned screen makes the system build the fragment again.
        activity = controller.recreate().get();
        idle(10);
        fragment = (CustomDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        // The message is still shown in the rebuilt fragment's dialog.
        assertEquals("内容", ((TextView) fragment.getDialog().findViewById(R.id.message)).getText().toString());
        fragment.getDialog().findViewById(R.id.ok).performClick();
        idle(10);
        // Clicking ok removes the fragment and sets isOk on the rebuilt instance.
        assertFalse(fragment.isAdded());
        assertTrue(fragment.isOk());
    }

    @Test
    public void dateTimePickerReturnsThePickedValues() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final int[] picked = new int[5];
        // The month index is passed through unchanged; the minute was not touched, so it keeps its
        // initial value of 30 while the hour reports the new 18.
        DateTimePickDialog dialog = dialogs.getDateTimePickDialog(activity, new DateTimePickDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, android.widget.TimePicker tp, int year, int month, int day, int hour, int minute) {
                picked[0] = year;
                picked[1] = month;
                picked[2] = day;
                picked[3] = hour;
                picked[4] = minute;
            }
        }, 2026, 11, 17, 9, 30);
        dialog.show();
        dialog.getDatePicker().updateDate(2027, 0, 5);
        dialog.getTimePicker().setCurrentHour(18);
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("2027 0 5 18 30", picked[0] + " " + picked[1] + " " + picked[2] + " " + picked[3] + " " + picked[4]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorDialogTogglesDetailAndCopiesAndToastsShow() {
        // ErrorDialog.show takes no context, so the test gets the dialog it opened through
        // ShadowDialog.getLatestDialog.
        FragmentActivity activity = Robolectric.buildActivity(my.function_library.HelperClass.Model.MasterActivityTest.Host.class).setup().get();
        ErrorDialog.show(new IllegalStateException("库存数据异常"), DefaultErrorListener.ErrorLevel.NORMAL);
        CustomDialog dialog = (CustomDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("库存数据异常", dialog.getMessage().toString());
        // The dialog already held keeps the first error: the message, details and copied text
        // checked below all belong to the IllegalStateException.
        ErrorDialog.show(new IllegalArgumentException("第二个错误"), DefaultErrorListener.ErrorLevel.NORMAL);
        Button detailed = dialog.findViewById(R.id.detailed);
        assertEquals(View.GONE, detailed.getVisibility());
        // The detailed button stays hidden until the title is long-clicked.
        dialog.findViewById(R.id.title).performLongClick();
        assertEquals(View.VISIBLE, detailed.getVisibility());
        // Each click on detailed switches between the stack trace and the plain message.
        detailed.performClick();
        assertTrue(dialog.getMessage().toString().contains("at my.function_library"));
        // Copy puts the full trace on the clipboard, starting with the exception class name.
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("java.lang.IllegalStateException"));
        detailed.performClick();
        assertEquals("库存数据异常", dialog.getMessage().toString());
        // At NORMAL level, cancel closes the dialog without finishing the activity.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());

        ToastHelper toasts = HelperManager.getToastHelper();
        // With a null view, the plain short toast shows the text.
        toasts.showToastShort(activity, "已保存", null);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // The custom view gets a TextView with id android.R.id.message; showToastLong writes the
        // text into it and returns the Toast with LENGTH_LONG.
        View custom = activity.getLayoutInflater().inflate(R.layout.msg_dialog_new, null);
        TextView message = new TextView(activity);
        message.setId(android.R.id.message);
        ((ViewGroup) custom).addView(message);
        Toast longToast = toasts.showToastLong(activity, "网络已断开", custom);
        assertEquals(Toast.LENGTH_LONG, longToast.getDuration());
        assertEquals("网络已断开", message.getText().toString());
    }
}
