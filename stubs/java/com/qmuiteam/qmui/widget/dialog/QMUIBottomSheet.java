/*
 * Stand-in for QMUI 1.x QMUIBottomSheet (the library is not served): a list of items at the
 * bottom of the screen, each reporting its position and tag.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * build() lays each item out as a plain centred TextView in a white vertical list pinned to the
 * bottom of the window; a click passes the dialog, view, index and tag to the listener and does
 * nothing when none is set.
 */
public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context, R.style.QMUI_Dialog);
    }

    public static class BottomListSheetBuilder {
        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag);
        }

        private final Context mContext;
        private final List<String[]> mItems = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomListSheetBuilder addItem(String text, String tag) {
            mItems.add(new String[]{text, tag});
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            final QMUIBottomSheet dialog = new QMUIBottomSheet(mContext);
            LinearLayout content = new LinearLayout(mContext);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < mItems.size(); i++) {
                final int position = i;
                final String tag = mItems.get(i)[1];
                TextView item = new TextView(mContext);
                item.setText(mItems.get(i)[0]);
                item.setTextColor(Color.BLACK);
                item.setGravity(Gravity.CENTER);
                int padding = QMUIDisplayHelper.dp2px(mContext, 14);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) mListener.onClick(dialog, v, position, tag);
                    }
                });
                content.addView(item);
            }
            dialog.setContentView(content);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }
    }
}
