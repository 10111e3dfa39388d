/*
 * Builds a compound view from a LinearLayout that holds an ImageView followed by a TextView, and
 * styles both from XML attributes. Each constructor stores the context before calling Init,
 * because Init creates the two children from mContext. The constructors that take attributes call
 * Init(AttributeSet). That method first runs Init() to create and add the children with default
 * settings. It then looks up the ImageButton_Attributes styleable ids by name through
 * AccessResources and applies only the attributes that are present. The getters return the
 * children so callers can style them beyond what the text setters cover.
 */
package my.function_library.Controls;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.function_library.HelperClass.AccessResources;

@Deprecated
public class ImageButton extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;
    /**
     * Kept because the Init methods run after the super constructor and need a context to create
     * the child views.
     */
    private Context mContext;

    public ImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Init(attrs) is used here instead of Init() so that XML values such as text and src
        // override the defaults.
        Init(attrs);
    }

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        Init(attrs);
    }

    public ImageButton(Context context) {
        super(context);
        mContext = context;
        // With no attributes, only the defaults from Init() apply: the text "Message" at size 16.
        Init();
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    /**
     * TextView.setTextSize(float) uses scaled pixels, while the XML textSize below is applied in
     * raw pixels.
     */
    public void setTextSize(float size) {
        mTextView.setTextSize(size);
    }

    /**
     * Init() must run first, because every attribute below is written into the children it
     * creates.
     */
    public void Init(AttributeSet set) {
        Init();
        // The styleable array and its indices are resolved by name at runtime. If the array comes
        // back null, no attribute is read and the defaults stay.
        int[] attrs = AccessResources.getIntArrayId("ImageButton_Attributes", "styleable");

        if (attrs != null) {
            TypedArray attr = mContext.obtainStyledAttributes(set, attrs);

            int text_Id = AccessResources.getIntId("ImageButton_Attributes_text", "styleable");
            // Each attribute follows the same rule: an index of -1 or a value absent from the XML
            // skips it, so the value set in Init() stays.
            if (text_Id != -1 && attr.hasValue(text_Id)) {
                String text = attr.getString(text_Id);
                mTextView.setText(text);
            }

            int src_Id = AccessResources.getIntId("ImageButton_Attributes_src", "styleable");
            if (src_Id != -1 && attr.hasValue(src_Id)) {
                Drawable src = attr.getDrawable(src_Id);
                mImageView.setImageDrawable(src);
            }

            int imageBackground_Id = AccessResources.getIntId("ImageButton_Attributes_imageBackground", "styleable");
            if (imageBackground_Id != -1 && attr.hasValue(imageBackground_Id)) {
                // A resource reference is tried first and goes to setBackgroundResource. If
                // getResourceId returns its -1 default, the value is read again as a color.
                int imageBackground = attr.getResourceId(imageBackground_Id, -1);
                if (imageBackground != -1) {
                    mImageView.setBackgroundResource(imageBackground);
                } else {
                    imageBackground = attr.getColor(imageBackground_Id, -1);
                    if (imageBackground != -1) {
                        mImageView.setBackgroundColor(imageBackground);
                    }
                }
            }

            int textColor_Id = AccessResources.getIntId("ImageButton_Attributes_textColor", "styleable");
            if (textColor_Id != -1 && attr.hasValue(textColor_Id)) {
                ColorStateList csl = attr.getColorStateList(textColor_Id);

                if (csl != null) {
                    mTextView.setTextColor(csl);
                }
            }

            int imagePadding_Id = AccessResources.getIntId("ImageButton_Attributes_imagePadding", "styleable");
            if (imagePadding_Id != -1 && attr.hasValue(imagePadding_Id)) {
                // getDimension returns pixels as a float, and the cast truncates, so 12.6 becomes
                // 12. The same value goes to all four sides.
                mImageView.setPadding((int) attr.getDimension(imagePadding_Id, 0), (int) attr.getDimension(imagePadding_Id, 0), (int) attr.getDimension(imagePadding_Id, 0), (int) attr.getDimension(imagePadding_Id, 0));
            }

            // The per-side paddings run after the general one and read back the other three sides,
            // so each overrides only its own side. For example, imagePadding 8 with
            // imagePaddingLeft 4 gives padding of 4, 8, 8, 8.
            int imagePaddingLeft_Id = AccessResources.getIntId("ImageButton_Attributes_imagePaddingLeft", "styleable");
            if (imagePaddingLeft_Id != -1 && attr.hasValue(imagePaddingLeft_Id)) {
                mImageView.setPadding((int) attr.getDimension(imagePaddingLeft_Id, 0), mImageView.getPaddingTop(), mImageView.getPaddingRight(), mImageView.getPaddingBottom());
            }

            int imagePaddingTop_Id = AccessResources.getIntId("ImageButton_Attributes_imagePaddingTop", "styleable");
            if (imagePaddingTop_Id != -1 && attr.hasValue(imagePaddingTop_Id)) {
                mImageView.setPadding(mImageView.getPaddingLeft(), (int) attr.getDimension(imagePaddingTop_Id, 0), mImageView.getPaddingRight(), mImageView.getPaddingBottom());
            }

            int imagePaddingRight_Id = AccessResources.getIntId("ImageButton_Attributes_imagePaddingRight", "styleable");
            if (imagePaddingRight_Id != -1 && attr.hasValue(imagePaddingRight_Id)) {
                mImageView.setPadding(mImageView.getPaddingLeft(), mImageView.getPaddingTop(), (int) attr.getDimension(imagePaddingRight_Id, 0), mImageView.getPaddingBottom());
            }

            int imagePaddingBottom_Id = AccessResources.getIntId("ImageButton_Attributes_imagePaddingBottom", "styleable");
            if (imagePaddingBottom_Id != -1 && attr.hasValue(imagePaddingBottom_Id)) {
                mImageView.setPadding(mImageView.getPaddingLeft(), mImageView.getPaddingTop(), mImageView.getPaddingRight(), (int) attr.getDimension(imagePaddingBottom_Id, 0));
            }

            int textSize_Id = AccessResources.getIntId("ImageButton_Attributes_textSize", "styleable");
            if (textSize_Id != -1 && attr.hasValue(textSize_Id)) {
                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time. The default of 12 is never used, because hasValue
                // was checked first.
                float textSize = attr.getDimension(textSize_Id, 12);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // recycle returns the TypedArray for reuse, so it must come after the last read.
            attr.recycle();
        }
    }

    public void Init() {
        mImageView = new ImageView(mContext);
        mTextView = new TextView(mContext);

        mTextView.setTextSize(16);
        mTextView.setSingleLine(true);
        mTextView.setText("Message");

        // The orientation here comes from the super constructor, which has already read any XML
        // orientation. Both branches give each child wrap-content size and centered gravity.
        if (getOrientation() == HORIZONTAL) {
            LayoutParams mImageView_LayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mImageView_LayoutParams.gravity = Gravity.CENTER;
            mImageView.setLayoutParams(mImageView_LayoutParams);

            LayoutParams mTextView_LayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTextView_LayoutParams.gravity = Gravity.CENTER;
            mTextView.setLayoutParams(mTextView_LayoutParams);
        } else {
            LayoutParams mImageView_LayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mImageView_LayoutParams.gravity = Gravity.CENTER;
            mImageView.setLayoutParams(mImageView_LayoutParams);

            LayoutParams mTextView_LayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mTextView_LayoutParams.gravity = Gravity.CENTER;
            mTextView.setLayoutParams(mTextView_LayoutParams);
        }

        // The order of these calls puts the image first: left of the text when horizontal, above
        // it when vertical.
        addView(mImageView);
        addView(mTextView);
    }
}
