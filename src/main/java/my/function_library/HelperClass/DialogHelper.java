/*
 * Builds ready-to-show dialogs through one lazily created shared instance: custom dialogs and
 * fragments, date and date-time pickers, and QMUI message, menu, tip and bottom-list dialogs. A
 * style chosen once when the instance is built is applied to the message and menu dialogs, and to
 * the custom dialogs unless a theme is passed. The message, menu and bottom-list builders replace
 * a missing listener with one that only dismisses. Dialogs are returned unshown; the caller shows,
 * hides or dismisses them with the last three methods.
 */
package my.function_library.HelperClass;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;
import java.util.List;

import my.function_library.HelperClass.Model.CustomDialog;
import my.function_library.HelperClass.Model.CustomDialogFragment;
import my.function_library.HelperClass.Model.DateTimePickDialog;

public class DialogHelper {
    private static DialogHelper mDialogHelper;

    private DialogHelper() {
    }

    public static DialogHelper getSington() {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper();
        }
        return mDialogHelper;
    }

    private int mCurrentDialogStyle;

    {
        //主题的对话框样式
        mCurrentDialogStyle = AccessResources.getIntId("CustomDialog", "style");
        if (mCurrentDialogStyle == -1) {
            mCurrentDialogStyle = R.style.QMUI_Dialog;
        }
    }

    //自定义对话框
    public CustomDialog getCustomDialog(Context context, String title, String message, boolean canceledOnTouchOutside, int resource) {
        // Uses the shared style; the overload below takes an explicit theme instead.
        return new CustomDialog(context, title, message, canceledOnTouchOutside, resource, mCurrentDialogStyle);
    }

    //自定义对话框
    public CustomDialog getCustomDialog(Context context, String title, String message, boolean canceledOnTouchOutside, int resource, int theme) {
        CustomDialog ret = new CustomDialog(context, title, message, canceledOnTouchOutside, resource, theme);
        return ret;
    }

    //自定义对话框
    public CustomDialogFragment getCustomDialogFragment(Context context, String title, String message, boolean canceledOnTouchOutside, int resource) {
        return new CustomDialogFragment(context, title, message, canceledOnTouchOutside, resource, mCurrentDialogStyle);
    }

    //自定义对话框
    public CustomDialogFragment getCustomDialogFragment(Context context, String title, String message, boolean canceledOnTouchOutside, int resource, int theme) {
        CustomDialogFragment ret = new CustomDialogFragment(context, title, message, canceledOnTouchOutside, resource, theme);
        return ret;
    }

    //日期选择对话框
    public DatePickerDialog getDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, as DatePickerDialog expects, so 0 is January; the Holo light
        // theme is fixed here and the shared style is not used.
        return new DatePickerDialog(context, DatePickerDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
    }

    //日期时间选择对话框
    public DateTimePickDialog getDateTimePickDialog(Context context, DateTimePickDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, int hour, int minute) {
        return new DateTimePickDialog(context, callBack, year, monthOfYear, dayOfMonth, hour, minute);
    }

    //QMUI对话框
    public Dialog getMessageDialog(Context context, String titleText, String message, boolean showCancel, boolean showOk, QMUIDialogAction.ActionListener okClickListener) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        // A null or empty title or message is left out rather than shown blank.
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Actions appear in the order they are added: Cancel first, then OK.
        if (showCancel) {
            builder.addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            });
        }
        if (showOk) {
            // With no listener given, OK only closes the dialog, just like Cancel.
            builder.addAction("确定", okClickListener == null ? new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            } : okClickListener);
        }
        Dialog dialog = builder.create(mCurrentDialogStyle);
        return dialog;
    }

    public Dialog getMenuDialog(Context context, String[] items, DialogInterface.OnClickListener onClickListener) {
        Dialog dialog = null;
        // Returns null when context or items is null, so callers must check before showing it.
        if (context != null && items != null) {
            QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(context);
            // The listener gets the index of the tapped entry in items.
            builder.addItems(items, onClickListener == null ? new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            } : onClickListener);
            dialog = builder.create(mCurrentDialogStyle);
        }
        return dialog;
    }

    public Dialog getTipDialog(Context context,  int iconType, CharSequence tipWord, boolean cancelable){
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(context);
        // -1 means no icon; any other value is passed to QMUI as an icon type.
        if (iconType != -1) {
            builder.setIconType(iconType);
        }
        if (tipWord != null) {
            builder.setTipWord(tipWord);
        }
        // cancelable is passed to QMUI's builder as the dialog's cancelable setting.
        return builder.create(cancelable);
    }

    //底部列表对话框
    public Dialog getBottomListDialog(Context context, List<HashMap<String, String>> items, QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener onSheetItemClickListener) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(context);
        if(items != null){
            for (HashMap<String, String> item : items) {
                // An item without a "text" or "tag" key gets an empty string in its place; the tag
                // is handed back to the click listener along with the position.
                builder.addItem(item.containsKey("text")?item.get("text"):"", item.containsKey("tag")?item.get("tag"):"");
            }
        }
        builder.setOnSheetItemClickListener(onSheetItemClickListener==null?new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
            }
        }:onSheetItemClickListener);
        return builder.build();
    }

    //对话框管理
    public void hideDialog(Dialog dialog) {
        // hide keeps the dialog so showDialog can bring it back, while dismiss removes it; both
        // require a non-null dialog.
        dialog.hide();
    }

    public void dismissDialog(Dialog dialog) {
        dialog.dismiss();
    }

    public void showDialog(Dialog qmuiDialog) {
        qmuiDialog.show();
    }
}
