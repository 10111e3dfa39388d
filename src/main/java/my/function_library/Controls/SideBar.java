/*
 * Draws a vertical strip of index labels, A to Z and # by default, and reports which label the
 * finger is over. onDraw and dispatchTouchEvent use the same layout rule: the height is split into
 * items.length + 1 equal slots, and item i sits in slot i. The field choose holds the index under
 * the finger, or -1 when nothing is touched. Touch handling updates choose and calls invalidate,
 * so onDraw paints that item with the hover paint. An optional TextView set through setTextView
 * shows the current label during a touch and is hidden on release.
 */
package my.function_library.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import my.function_library.HelperClass.HelperManager;

public class SideBar extends View {

    private String[] items;
    private OnSideBarChangedListener onSideBarChangedListener;
    /**
     * Index of the highlighted item, or -1 for none.
     */
    private int choose = -1;
    private Paint paint, painthover;
    /**
     * Optional popup label; when it is null, touches only notify the listener.
     */
    private TextView mTextDialog;
    private Drawable drawable, drawablehover;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public SideBar(Context context) {
        super(context);
        Init();
    }

    public void Init() {
        // Twenty-seven labels, so the default layout has 28 slots.
        items = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

        paint = new Paint();
        paint.setColor(Color.rgb(33, 65, 98));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);
        // Sizes pass through parsePx before use. The hover size of 18 is larger than the normal
        // 14, so the touched letter grows.
        paint.setTextSize(HelperManager.getDensityUtil().parsePx(14));

        painthover = new Paint();
        painthover.setColor(Color.parseColor("#3399ff"));
        painthover.setAntiAlias(true);
        painthover.setTextSize(HelperManager.getDensityUtil().parsePx(18));
        painthover.setFakeBoldText(true);

        // Both backgrounds are transparent by default, so touching shows no background change
        // until setBackgroundDrawables is called.
        drawable = new ColorDrawable(Color.TRANSPARENT);
        drawablehover = new ColorDrawable(Color.TRANSPARENT);
    }

    public String[] getItems() {
        return items;
    }

    public void setItems(String[] items) {
        this.items = items;

        // postInvalidate requests a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    /**
     * No redraw is requested here, so the new paints appear on the next draw. From then on, the
     * text size and color setters change these caller-supplied Paint objects.
     */
    public void setPaints(Paint paint, Paint painthover) {
        this.paint = paint;
        this.painthover = painthover;
    }

    public void setBackgroundDrawables(Drawable drawable, Drawable drawablehover) {
        this.drawable = drawable;
        this.drawablehover = drawablehover;
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setTextSize(float textSize) {
        this.paint.setTextSize(HelperManager.getDensityUtil().parsePx(textSize));
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
    }

    public void setTextHoverSize(float textSize) {
        this.painthover.setTextSize(HelperManager.getDensityUtil().parsePx(textSize));
    }

    public void setTextHoverColor(int color) {
        this.painthover.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (items.length == 0) {
            return;
        }

        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 560 with 27 items gives 560 / 28 = 20 pixels per slot.
        int singleHeight = height / (items.length + 1);
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                continue;
            }

            if (i == choose) {
                // Centers the text horizontally. In a view 40 wide, a label 10 wide starts at x =
                // 20 - 5 = 15.
                float xPos = width / 2 - painthover.measureText(items[i]) / 2;
                // The baseline sits at the bottom of slot i, so item 0 is drawn at y = 20 and item
                // 26 at y = 540 in the example above.
                float yPos = singleHeight * i + singleHeight;

                canvas.drawText(items[i], xPos, yPos, painthover);
            } else {
                float xPos = width / 2 - paint.measureText(items[i]) / 2;
                float yPos = singleHeight * i + singleHeight;

                canvas.drawText(items[i], xPos, yPos, paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // Snapshot of the previous choice, compared below so the listener fires only on a change.
        final int oldChoose = choose;
        final OnSideBarChangedListener listener = onSideBarChangedListener;
        // Map the touch height to the slot that onDraw gives each item
        final int c = (int) (y / getHeight() * (items.length + 1));
        // With a height of 560 and 27 items, y = 45 gives 45 / 560 × 28 = 2.25, so c = 2 and "C"
        // is picked.
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release or cancel, the normal background returns, the highlight is cleared
                // and the popup is hidden.
                setBackgroundDrawable(drawable);

                choose = -1;
                invalidate();

                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Any other action, such as down or move, shows the hover background.
                setBackgroundDrawable(drawablehover);
                // Moving within the same slot does nothing, so the listener is not called again
                // for the same letter.
                if (oldChoose != c) {
                    // A c outside the item range is ignored and choose keeps its value. For
                    // example, a finger in the spare bottom slot gives c = items.length.
                    if (c >= 0 && c < items.length) {
                        if (listener != null) {
                            listener.onSideBarChanged(items[c]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(items[c]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        choose = c;
                        invalidate();
                    }
                }

                break;
        }
        // Every event is consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setOnSideBarChangedListener(OnSideBarChangedListener onSideBarChangedListener) {
        this.onSideBarChangedListener = onSideBarChangedListener;
    }

    public interface OnSideBarChangedListener {
        void onSideBarChanged(String item);
    }
}
