/*
 * Stand-in for QMUI 1.x QMUIDialog (the library is not served): a message dialog with a title,
 * a message and action buttons, and a menu dialog listing items.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Both builders assemble a white, padded vertical layout in code with an optional 18sp title. The
 * message builder adds a 15sp message above a right-aligned row of plain Buttons, and each button
 * calls the listener that was added at the same index. The menu builder adds 16sp rows that call
 * the DialogInterface listener with the row index. The style passed to create is used only as the
 * Dialog theme.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private static LinearLayout newContent(Context context, String title) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = QMUIDisplayHelper.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        if (title != null) {
            content.addView(newText(context, title, 18));
        }
        return content;
    }

    private static TextView newText(Context context, CharSequence text, int size) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        return view;
    }

    public static class MessageDialogBuilder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private final List<String> mActionTexts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> mActionListeners = new ArrayList<>();

        public MessageDialogBuilder(Context context) {
            mContext = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public MessageDialogBuilder addAction(String text, QMUIDialogAction.ActionListener listener) {
            mActionTexts.add(text);
            mActionListeners.add(listener);
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            LinearLayout content = newContent(mContext, mTitle);
            if (mMessage != null) {
                content.addView(newText(mContext, mMessage, 15));
            }
            LinearLayout actions = new LinearLayout(mContext);
            actions.setGravity(android.view.Gravity.END);
            for (int i = 0; i < mActionTexts.size(); i++) {
                final int index = i;
                Button button = new Button(mContext);
                button.setText(mActionTexts.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActionListeners.get(index).onClick(dialog, index);
                    }
                });
                actions.addView(button);
            }
            content.addView(actions);
            dialog.setContentView(content);
            return dialog;
        }
    }

    public static class MenuDialogBuilder {
        private final Context mContext;
        private String[] mItems = new String[0];
        private DialogInterface.OnClickListener mListener;

        public MenuDialogBuilder(Context context) {
            mContext = context;
        }

        /**
         * Calling addItems again replaces the earlier items and listener here, whereas QMUI
         * appends each call's items to the menu.
         */
        public MenuDialogBuilder addItems(String[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mListener = listener;
            return this;
        }

        public QMUIDialog create(int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            LinearLayout content = newContent(mContext, null);
            for (int i = 0; i < mItems.length; i++) {
                final int which = i;
                TextView item = newText(mContext, mItems[i], 16);
                int padding = QMUIDisplayHelper.dp2px(mContext, 12);
                item.setPadding(0, padding, 0, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClick(dialog, which);
                    }
                });
                content.addView(item);
            }
            dialog.setContentView(content);
            return dialog;
        }
    }
}
