/*
 * Shows an exception in a dialog over the current activity, where the user can switch between the
 * message and the full stack trace, copy the shown text, or close it. show inflates a layout found
 * by name and wires each control to a private click handler; a control whose id lookup gives -1 is
 * left out. The detail control stays hidden until the title is long-pressed. SYSTEM-level errors
 * add a toast, and closing one sets the system-error flag and exits the app.
 */
package my.function_library.HelperClass.Model;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.MyApplicationHelper;

public class ErrorDialog{

    /**
     * Label the detail button had before any toggle, put back by detailed_Click. Being static, it
     * is replaced by every show call that finds the button.
     */
    private static String detailed_text;

    /**
     * Shows nothing when error is null, no activity is current, the layout lookup gives -1 or the
     * helper returns no dialog.
     */
    public static void show(final Exception error, final DefaultErrorListener.ErrorLevel errorlevel){
        if(error == null)
            return;
        // Each dialog's buttons use the error and level it was shown with.
        Activity activity = ActivityManager.getSington().currentActivity();
        if(activity == null)
            return;
        if(errorlevel == DefaultErrorListener.ErrorLevel.SYSTEM){
            Toast.makeText(activity, "系统级错误", Toast.LENGTH_SHORT).show();
        }


        int dialog_app_error = AccessResources.getIntId("dialog_app_error", "layout");
        if(dialog_app_error == -1)
            return;
        final CustomDialog dialog = HelperManager.getDialogHelper().getCustomDialog(
                activity, "系统提示", "", false, dialog_app_error);
        if(dialog == null)
            return;
        dialog.show();

        dialog.setWidth(0.95f);
        dialog.setMessage(error.getMessage());

        Button b_detailed = null;
        int detailed = AccessResources.getIntId("detailed", "id");
        if(detailed != -1){
            b_detailed = (Button) dialog.findViewById(detailed);
            detailed_text = b_detailed.getText().toString();
            b_detailed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailed_Click((Button) v, dialog, error);
                }
            });
            b_detailed.setVisibility(View.GONE);
        }
        int cancel = AccessResources.getIntId("cancel", "id");
        if(cancel != -1){
            View v = dialog.findViewById(cancel);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before cancel_Click so the flag is already in place when the app exits.
                    if (errorlevel ==  DefaultErrorListener.ErrorLevel.SYSTEM){
                        MyApplicationHelper.setOverSystemError(true);
                    }
                    cancel_Click(dialog, errorlevel);
                }
            });
        }
        int copy = AccessResources.getIntId("copy", "id");
        if(copy != -1){
            View v = dialog.findViewById(copy);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_Click(dialog);
                }
            });
        }
        int title = AccessResources.getIntId("title", "id");
        if(title != -1){
            View v = dialog.findViewById(title);
            // The long-press listener finds the detail button through the title's tag; with no
            // button no tag is set here, and the listener ignores a null tag.
            if(b_detailed != null)
                v.setTag(b_detailed);
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Button target = (Button) v.getTag();
                    if(target != null)
                        target.setVisibility(View.VISIBLE);
                    return true;
                }
            });
        }
    }


    /**
     * Switches between the short message and the stack trace, using the button's String tag as the
     * second label. If the label equals the tag, the trace is showing, so the message and the
     * saved label come back; otherwise the trace is shown and the label becomes the tag. With
     * label More and tag Less, one click gives the trace and Less, and the next gives the message
     * and More.
     */
    private static void detailed_Click(Button v, CustomDialog parent, Exception error){
        if(v == null || parent == null)
            return;
        String tag = (String) v.getTag();
        String text = v.getText().toString();
        if(!TextUtils.isEmpty(text) && text.equals(tag)){
            parent.setMessage(error.getMessage());
            v.setText(detailed_text);
        } else {
            parent.setMessage(Log.getStackTraceString(error));
            v.setText(tag);
        }
    }

    /**
     * Closes the dialog; for SYSTEM-level errors it then exits the app through ActivityManager.
     */
    private static void cancel_Click(CustomDialog parent, DefaultErrorListener.ErrorLevel errorlevel){
        if(parent != null){
            parent.hide();
            parent.dismiss();
            if (errorlevel ==  DefaultErrorListener.ErrorLevel.SYSTEM){
                ActivityManager.getSington().exitApp();
            }
        }
    }

    private static void copy_Click(CustomDialog parent){
        if(parent == null) return;
        Activity activity=ActivityManager.getSington().currentActivity();
        if(activity==null) return;

        // Copies what the dialog shows now, which after a toggle is the stack trace.
        String text = parent.getMessage().toString();
        // 将文本内容放到系统剪贴板里。
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData myClip = ClipData.newPlainText("text", text);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 把数据集设置（复制）到剪贴板
        cm.setPrimaryClip(myClip);
        // 显示一个提示
        Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();
    }

}
