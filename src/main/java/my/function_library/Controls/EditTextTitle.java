/*
 * Builds a compound input field in this LinearLayout: a title TextView, a single-line EditText and
 * a clear ImageView, with sizes and gravity chosen from the orientation at build time. Init
 * creates and adds the children with defaults. Init(AttributeSet) runs it first and then overrides
 * the title text and color and the hint and hint color from styleable attributes looked up by name
 * through AccessResources. A text watcher shows the clear icon only while the field has text, and
 * tapping the icon empties the field. A click on the layout moves focus into the field and opens
 * the soft keyboard, and focus changes of the field go to an optional EditTextTitle_FocusChange.
 */
package my.function_library.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.DensityUtil;
import my.function_library.HelperClass.HelperManager;

public class EditTextTitle extends LinearLayout {

    private Context mContext;
    private EditText mContent;
    private ImageView mClear;
    private TextView mTitle;
    /**
     * Optional and set through setOnFocusChangeListener. While it is null, focus changes of the
     * field are dropped.
     */
    private EditTextTitle_FocusChange mFocusChange;

    /**
     * Code-only constructor, so only the defaults from Init apply.
     */
    public EditTextTitle(Context context) {
        super(context);
        mContext = context;
        Init();
    }

    public EditTextTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        Init(attrs);
    }

    public EditTextTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Init(attrs);
    }

    /**
     * This overload takes EditTextTitle_FocusChange rather than View.OnFocusChangeListener, so it
     * adds a method instead of replacing the View one, and the layout's own focus listener is
     * unaffected.
     */
    public void setOnFocusChangeListener(EditTextTitle_FocusChange focuschange) {
        this.mFocusChange = focuschange;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public EditText getContent() {
        return mContent;
    }

    public ImageView getClear() {
        return mClear;
    }

    /**
     * Init must run first so mTitle and mContent exist before attributes are applied. If the
     * styleable array is not found, the defaults stay. An index of -1 marks an attribute that was
     * not resolved, and it is skipped.
     */
    public void Init(AttributeSet set) {
        Init();
        int[] attrs = AccessResources.getIntArrayId("EditTextTitle_Attributes", "styleable");
        if (attrs != null) {
            TypedArray attr = mContext.obtainStyledAttributes(set, attrs);
            int titleText_Id = AccessResources.getIntId
                    ("EditTextTitle_Attributes_titleText", "styleable");
            if (titleText_Id != -1 && attr.hasValue(titleText_Id)) {
                String titleText = attr.getString(titleText_Id);
                mTitle.setText(titleText);
            }

            int titleTextColor_Id = AccessResources.getIntId
                    ("EditTextTitle_Attributes_titleTextColor", "styleable");
            if (titleTextColor_Id != -1 && attr.hasValue(titleTextColor_Id)) {
                // The fallback color is reached only when the attribute has no value, which
                // hasValue has already ruled out.
                int titleTextColor = attr.getColor(titleTextColor_Id, android.R.color.black);
                mTitle.setTextColor(titleTextColor);
            }

            int contentHint_Id = AccessResources.getIntId
                    ("EditTextTitle_Attributes_contentHint", "styleable");
            if (contentHint_Id != -1 && attr.hasValue(contentHint_Id)) {
                String contentHint = attr.getString(contentHint_Id);
                mContent.setHint(contentHint);
            }

            int contentTextColorHint_Id = AccessResources.getIntId
                    ("EditTextTitle_Attributes_contentTextColorHint", "styleable");
            if (contentTextColorHint_Id != -1 && attr.hasValue(contentTextColorHint_Id)) {
                int contentTextColorHint = attr.getColor(contentTextColorHint_Id, android.R.color.black);
                mContent.setHintTextColor(contentTextColorHint);
            }
            // Recycled once all four attributes are read, so attr must not be used after this.
            attr.recycle();
        }
    }

    /**
     * Called from every constructor. Orientation is read during construction, so a later
     * setOrientation does not rebuild the layout. In the XML constructors the LinearLayout super
     * constructor has already applied the orientation attribute.
     */
    @SuppressLint("RtlHardcoded")
    public void Init() {
        mTitle = new TextView(mContext);
        mContent = new EditText(mContext);
        mClear = new ImageView(mContext);
        //默认参数
        mTitle.setText("Title");
        mTitle.setTextSize(16);

        mContent.setSingleLine(true);
        mContent.setTextSize(16);
        mContent.setHint("Content");
        mContent.setHintTextColor(Color.parseColor("#DDDDDD"));
        mContent.setBackgroundResource(android.R.color.transparent);
        mClear.setImageResource(android.R.drawable.presence_offline);
        // The same 10dp value is used on each side, and the padding widens the tappable area
        // around the icon.
        mClear.setPadding(DensityUtil.getSington().parsePx(mContext, 10),
                DensityUtil.getSington().parsePx(mContext, 10),
                DensityUtil.getSington().parsePx(mContext, 10),
                DensityUtil.getSington().parsePx(mContext, 10));
        if (getOrientation() == HORIZONTAL) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTitle.setLayoutParams(params);
            // In a horizontal layout, width 0 with weight 1 gives the field all the width left
            // after the title and the clear icon.
            mContent.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mContent.setPadding(HelperManager.getDensityUtil().parsePx(10), HelperManager.getDensityUtil
                            ().parsePx(5), HelperManager.getDensityUtil().parsePx(5),
                    HelperManager.getDensityUtil().parsePx(5));
            LayoutParams mClear_LayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mClear_LayoutParams.gravity = Gravity.CENTER;
            mClear.setLayoutParams(mClear_LayoutParams);

            mTitle.setGravity(Gravity.LEFT);
            mContent.setGravity(Gravity.LEFT);
        } else {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTitle.setLayoutParams(params);
            // In a vertical layout, height 0 with weight 1 gives the field the height left between
            // the title and the clear icon.
            mContent.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            mContent.setPadding(HelperManager.getDensityUtil().parsePx(5), HelperManager.getDensityUtil
                            ().parsePx(5), HelperManager.getDensityUtil().parsePx(5),
                    HelperManager.getDensityUtil().parsePx(5));
            mClear.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            mTitle.setGravity(Gravity.CENTER);
            mContent.setGravity(Gravity.CENTER);
        }
        mClear.setOnClickListener(mClear_Click);
        mContent.setOnFocusChangeListener(mContent_FocusChange);
        mContent.addTextChangedListener(mContent_TextChanged);
        // Starts hidden because the field starts empty. INVISIBLE keeps the icon's space, so the
        // row does not shift when it appears.
        mClear.setVisibility(INVISIBLE);
        addView(mTitle);
        addView(mContent);
        addView(mClear);
        // Clicks on the layout itself go to callClick, which focuses the field.
        setOnClickListener(callClick);
    }

    /**
     * Clearing the text fires the watcher, which hides the icon again. callOnClick then runs this
     * layout's click listener, so callClick focuses the field and opens the keyboard unless a
     * caller has replaced that listener.
     */
    View.OnClickListener mClear_Click = new OnClickListener() {
        @Override
        public void onClick(View view) {
            mContent.setText("");
            callOnClick();
        }
    };

    TextWatcher mContent_TextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the field's current text rather than the charSequence argument, and an empty
            // text hides the icon.
            if (mContent.getText().toString().length() == 0) {
                mClear.setVisibility(INVISIBLE);
            } else {
                mClear.setVisibility(VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Passes the inner EditText as content and this layout as the group.
     */
    View.OnFocusChangeListener mContent_FocusChange = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (mFocusChange != null)
                mFocusChange.onFocusChange(view, EditTextTitle.this, hasFocus);
        }
    };

    View.OnClickListener callClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            //如果view是EditTextTitle则让mContent获取焦点
            if (v instanceof EditTextTitle) {
                // Focusability is switched on before requestFocus, which cannot succeed on a
                // non-focusable view. showSoftInput then opens the keyboard for mContent.
                mContent.setFocusable(true);
                mContent.setFocusableInTouchMode(true);
                mContent.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mContent, 0);
            }
        }
    };

    /**
     * Receives both the inner EditText and the enclosing EditTextTitle, so one listener can serve
     * several instances.
     */
    public interface EditTextTitle_FocusChange {
        public void onFocusChange(View content, ViewGroup editTextTitle, boolean hasFocus);
    }
}
