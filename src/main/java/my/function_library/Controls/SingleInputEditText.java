/*
 * Turns an AppCompatEditText into a row of fixed boxes for typing a short code, one character per
 * box. Everything is drawn in onDraw instead of through the normal text rendering. The constructor
 * sets up the paints and reads border colors, box count and spacing from the SingleInputEditText
 * styleable when that resolves. It also disables the text selection menu and installs a click
 * handler. Every click listener goes through the setOnClickListener override, which forces focus
 * and the soft keyboard before running the caller's listener. onTextChanged keeps the previous
 * length in mBeforeLength, so the finish listener fires when the text first reaches the box count.
 */
package my.function_library.Controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;

public class SingleInputEditText extends AppCompatEditText {
    private Paint mPwdPaint;
    private Paint mRectPaint;
    private Paint mRectSelectPaint;
    private Rect mRect;
    private OnInputFinishListener mOnInputFinishListener;
    /**
     * Pixel gap between boxes.
     */
    private int mSpacing = 5;
    private final int PWD_SIZE = 10;
    /**
     * Number of boxes, and the text length that counts as finished.
     */
    private int mMaxlength = 4;
    /**
     * Starts at -1 so the first text change that reaches the box count can fire the listener.
     */
    private int mBeforeLength = -1;
    private int mInputLength = 0;
    private int mWidth;
    private int mHeight;
    private Context mContext;
    private String mText = "";
    /**
     * When true, each character is drawn as a filled dot instead of the character itself.
     */
    private boolean isPassword = false;

    public SingleInputEditText(Context context) {
        this(context, null);
    }

    public SingleInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, AccessResources.getIntId(context, "singleInputEditTextStyle", "attr"));
    }

    public SingleInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // An attribute id of -1 from the lookup is replaced by 0, which means no default style
        // attribute.
        super(context, attrs, defStyleAttr == -1 ? 0 : defStyleAttr);

        mContext = context;

        mPwdPaint = new Paint();
        mPwdPaint.setColor(Color.parseColor("#cc0099"));
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.parseColor("#000000"));
        mRectPaint.setAntiAlias(true);

        mRectSelectPaint = new Paint();
        mRectSelectPaint.setStyle(Paint.Style.STROKE);
        mRectSelectPaint.setColor(Color.parseColor("#d71345"));
        mRectSelectPaint.setAntiAlias(true);

        int[] attrsStyle = AccessResources.getIntArrayId("SingleInputEditText", "styleable");
        if (attrsStyle != null) {
            TypedArray attr = mContext.obtainStyledAttributes(attrs, attrsStyle);

            int borderColor_Id = AccessResources.getIntId("SingleInputEditText_borderColor", "styleable");
            if (borderColor_Id != -1 && attr.hasValue(borderColor_Id)) {
                mRectPaint.setColor(attr.getColor(borderColor_Id, Color.parseColor("#000000")));
            }

            int borderSelectColor_Id = AccessResources.getIntId("SingleInputEditText_borderSelectColor", "styleable");
            if (borderSelectColor_Id != -1 && attr.hasValue(borderSelectColor_Id)) {
                mRectSelectPaint.setColor(attr.getColor(borderSelectColor_Id, Color.parseColor("#d71345")));
            }

            int length_Id = AccessResources.getIntId("SingleInputEditText_length", "styleable");
            if (length_Id != -1 && attr.hasValue(length_Id)) {
                mMaxlength = attr.getInt(length_Id, 4);
                // A non-positive count falls back to 4, which keeps onDraw's division by
                // mMaxlength away from zero.
                if (mMaxlength <= 0) {
                    mMaxlength = 4;
                }
            }

            int spacing_Id = AccessResources.getIntId("SingleInputEditText_spacing", "styleable");
            if (spacing_Id != -1 && attr.hasValue(spacing_Id)) {
                // getDimensionPixelSize returns a whole number of pixels.
                mSpacing = attr.getDimensionPixelSize(spacing_Id, HelperManager.getDensityUtil().parsePx(5));
            }

            attr.recycle();
        }

        // Because onCreateActionMode returns false, the selection action mode never starts, so no
        // cut, copy or paste menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
        // This call goes through the override below, so a click also raises the keyboard. It then
        // moves the cursor to the end so typing always appends.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(length());
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mInputLength = getText().length();
        mText = getText().toString();
        mWidth = getWidth();
        mHeight = getHeight();

        // super.onDraw is not called, so the normal text and cursor are not drawn; the whole view
        // is filled white first.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, paint);

        // Box width after the gaps are removed. A width of 430, spacing of 10 and 4 boxes give
        // (430 - 30) / 4 = 100, so the boxes start at x = 0, 110, 220 and 330.
        int rectW = (mWidth - mSpacing * (mMaxlength - 1)) / mMaxlength;
        int rectH = mHeight;
        // Insets the boxes 2 pixels from the top and bottom edges.
        int rectT = 2;
        for (int i = 0; i < mMaxlength; i++) {
            int rectLeft = (mSpacing + rectW) * i;
            int rectRight = rectLeft + rectW;
            int rectBottom = rectH - rectT;
            mRect = new Rect(rectLeft, rectT, rectRight, rectBottom);
            // The box where the next character goes is highlighted. Once all boxes are filled,
            // none is highlighted.
            if (mInputLength == i) {
                canvas.drawRect(mRect, mRectSelectPaint);
            } else {
                canvas.drawRect(mRect, mRectPaint);
            }
        }

        for (int i = 0; i < mInputLength; i++) {
            float textWidth = this.getPaint().measureText(mText.charAt(i) + "");
            // Centers the character in box i. With a box width of 100, spacing of 10 and a glyph
            // 20 wide, box 1 gets x = 50 + 110 - 10 = 150.
            int xPos = rectW / 2 + (mSpacing + rectW) * i - (int) (textWidth / 2);
            // The baseline sits below the vertical middle by half the glyph width. A height of 60
            // and a glyph width of 20 give y = 40.
            int yPos = rectH / 2 + (int) (textWidth / 2);
            if (!isPassword) {
                canvas.drawText(mText.charAt(i) + "", xPos, yPos, this.getPaint());
            } else {
                canvas.drawCircle(xPos, yPos, PWD_SIZE, mPwdPaint);
            }
        }
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focusable-in-touch-mode is turned on just long enough for requestFocus, then set
                // to false again after the keyboard is asked to show.
                SingleInputEditText.this.setFocusableInTouchMode(true);
                SingleInputEditText.this.requestFocus();
                imm.showSoftInput(SingleInputEditText.this, InputMethodManager.SHOW_FORCED);
                SingleInputEditText.this.setFocusableInTouchMode(false);

                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires only when the length crosses from below the box count to at or above it. With 4
        // boxes, going from 3 to 4 characters or pasting from 2 to 6 reports the first 4. Going
        // from 4 to 5 does not fire, and deleting back below 4 lets it fire again.
        if (mBeforeLength < mMaxlength && text.length() >= mMaxlength && mOnInputFinishListener != null) {
            mOnInputFinishListener.onInputFinish(text.subSequence(0, mMaxlength).toString());
        }
        // Updated after the check, so the next change compares against this length.
        mBeforeLength = text.length();
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String text);
    }
}
