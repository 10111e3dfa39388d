/*
 * Builds a dialog whose body is inflated from a layout resource, fills optional title and message
 * text views, and wires optional ok and cancel views that record the choice in a flag read through
 * isOk. Views are found through the ids named "title", "message", "ok" and "cancel" from
 * AccessResources, and each one is skipped when the lookup gives -1 or the layout lacks that view.
 * show and dismiss play a slide-and-fade animation. When none was supplied, a default is picked
 * from the gravity given to setGravity, and dismiss closes the window only after the exit
 * animation ends.
 */
package my.function_library.HelperClass.Model;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;

public class CustomDialog extends Dialog {

    /**
     * Length in milliseconds of each built-in slide-and-fade animation.
     */
    private static final int mAnimationDuration = 200;

    /**
     * Entry and exit animations run on mView. When null, show and dismiss build a default for the
     * four edge gravities; for any other gravity there is no animation and dismiss closes at once.
     */
    private AnimationSet mShowAnimationSet, mDismissAnimationSet;
    private View mView;
    /**
     * Layout inflated by Init; set by the constructor and never changed afterwards.
     */
    private int mResource;
    private Object tag;

    private int mGravity = Gravity.CENTER;
    /**
     * True while the exit animation runs, so dismiss calls in that time do nothing.
     */
    private boolean mIsAnimating = false;
    /**
     * Read only in onCreate, so a change made after the first show has no effect.
     */
    private boolean mIsCustomStatus = true;
    /**
     * Pixel sizes last computed by setWidth and setHeight, where -1 means not set. Each setter
     * reuses the other axis's value, so setting one axis doesn't reset the other to wrap content.
     */
    private int mWidth = -1, mHeight = -1;

    private String mTitle;
    private String mMessage;
    /**
     * True only after an ok click not followed by a cancel click. Back key, outside touches and
     * direct dismiss calls leave it unchanged.
     */
    private boolean mOk;
    private Context mContext;

    public CustomDialog(Context context, String title, String message, boolean canceledOnTouchOutside, int resource, int theme) {
        super(context, theme);
        mContext = context;
        mTitle = title;
        mMessage = message;
        mResource = resource;
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        mOk = false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KITKAT) on, hence the version check.
        if (mIsCustomStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) setTranslucentStatus(true);
        Init();
    }

    /**
     * Inflates mResource with no parent and makes it the content, so mView is the layout root the
     * animations run on. Calling it again replaces the content with a fresh copy and brings back
     * the constructor's title and message, since setTitle and setMessage don't update mTitle or
     * mMessage.
     */
    public void Init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mView = inflater.inflate(mResource, null);
        setContentView(mView);

        if (AccessResources.getIntId("title", "id") != -1) {
            TextView Title_TextView = (TextView) mView.findViewById(AccessResources.getIntId("title", "id"));
            if (Title_TextView != null) {
                Title_TextView.setText(mTitle);
                // A null or empty title hides the view so it takes no space in the layout.
                if (!TextUtils.isEmpty(mTitle)) Title_TextView.setVisibility(View.VISIBLE);
                else Title_TextView.setVisibility(View.GONE);
            }
        }

        // Unlike the title, the message view keeps its visibility even when the text is null or
        // empty.
        if (AccessResources.getIntId("message", "id") != -1) {
            TextView Message_TextView = (TextView) mView.findViewById(AccessResources.getIntId("message", "id"));
            if (Message_TextView != null) Message_TextView.setText(mMessage);
        }

        if (AccessResources.getIntId("ok", "id") != -1) {
            View ok = mView.findViewById(AccessResources.getIntId("ok", "id"));
            if (ok != null)
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before dismiss so the result is already in place when
                        // the exit animation starts and the window closes.
                        mOk = true;
                        CustomDialog.this.dismiss();
                    }
                });
        }

        if (AccessResources.getIntId("cancel", "id") != -1) {
            View cancel = mView.findViewById(AccessResources.getIntId("cancel", "id"));
            if (cancel != null)
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOk = false;
                        CustomDialog.this.dismiss();
                    }
                });
        }
    }

    /**
     * Only has an effect if called before the first show, because onCreate reads the flag.
     */
    public void isCustomStatus(boolean value) {
        mIsCustomStatus = value;
    }

    /**
     * Changes only the translucent-status bit, leaving the other window flags as they were.
     * setAttributes writes the changed parameters back so the window applies them.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public View getRootView() {
        return mView;
    }

    /**
     * Updates the title view of the current content and hides it for an empty title, as Init does.
     * mTitle keeps the constructor value.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (AccessResources.getIntId("title", "id") != -1) {
            TextView Title_TextView = (TextView) findViewById(AccessResources.getIntId("title", "id"));
            if (Title_TextView != null) {
                Title_TextView.setText(title);
                if (!TextUtils.isEmpty(title)) Title_TextView.setVisibility(View.VISIBLE);
                else Title_TextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string through the constructor's context, then takes the CharSequence path.
        String title = mContext.getResources().getString(titleId);
        setTitle(title);
    }

    /**
     * Returns the live text of the title view, or an empty string when the id lookup gives -1 or
     * the content has no such view.
     */
    public CharSequence getTitle() {
        if (AccessResources.getIntId("title", "id") != -1) {
            TextView Title_TextView = (TextView) findViewById(AccessResources.getIntId("title", "id"));
            if (Title_TextView != null) return Title_TextView.getText();
        }
        return "";
    }

    /**
     * Changes only the view; mMessage keeps the constructor value.
     */
    public void setMessage(CharSequence message) {
        if (AccessResources.getIntId("message", "id") != -1) {
            TextView Message_TextView = (TextView) findViewById(AccessResources.getIntId("message", "id"));
            if (Message_TextView != null) Message_TextView.setText(message);
        }
    }

    public CharSequence getMessage() {
        if (AccessResources.getIntId("message", "id") != -1) {
            TextView Message_TextView = (TextView) findViewById(AccessResources.getIntId("message", "id"));
            if (Message_TextView != null) return Message_TextView.getText();
        }
        return "";
    }

    public CustomDialog setShowAnimationSet(AnimationSet showAnimationSet) {
        this.mShowAnimationSet = showAnimationSet;
        return this;
    }

    public CustomDialog setDismissAnimationSet(AnimationSet dismissAnimationSet) {
        this.mDismissAnimationSet = dismissAnimationSet;
        return this;
    }

    public boolean isOk() {
        return mOk;
    }

    /**
     * Sizes the window to a fraction of the display width. For example, 1080 pixels wide with a
     * ratio of 0.8 gives 864 pixels, and the int cast drops any fraction. The height stays at the
     * value from setHeight, or wrap content if setHeight was never called.
     */
    public void setWidth(float widthRatio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        if (mHeight != -1) lp.height = mHeight;
        else lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (d.widthPixels * widthRatio);
        mWidth = lp.width;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Same as setWidth for the vertical axis. For example, 1920 pixels high with a ratio of 0.5
     * gives 960, while the width keeps mWidth or falls back to wrap content.
     */
    public void setHeight(float heightRatio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        if (mWidth != -1) lp.width = mWidth;
        else lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = (int) (d.heightPixels * heightRatio);
        mHeight = lp.height;
        dialogWindow.setAttributes(lp);
    }

    /**
     * show and dismiss compare the stored value for exact equality. BOTTOM alone picks the bottom
     * slide, but BOTTOM combined with CENTER_HORIZONTAL matches none of the four edges and gets no
     * default animation.
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        Window window = getWindow();
        window.setGravity(gravity);
    }

    /**
     * Replaces any entry set given earlier. The view starts one full view width to the left (-1
     * relative to self) and slides to 0 while fading from transparent to opaque.
     */
    public void animateLeftUp() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        // Passing true makes the set share one interpolator, so the decelerate curve applies to
        // both the slide and the fade.
        mShowAnimationSet = new AnimationSet(true);
        mShowAnimationSet.addAnimation(translate);
        mShowAnimationSet.addAnimation(alpha);
        mShowAnimationSet.setInterpolator(new DecelerateInterpolator());
        mShowAnimationSet.setDuration(mAnimationDuration);
        // Fill-after keeps the final frame, so the view doesn't jump back to its start position
        // when the animation ends.
        mShowAnimationSet.setFillAfter(true);
    }

    /**
     * Replaces any exit set given earlier. The view slides from 0 to one view width left while
     * fading out.
     */
    public void animateLeftDown() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        mDismissAnimationSet = new AnimationSet(true);
        mDismissAnimationSet.addAnimation(translate);
        mDismissAnimationSet.addAnimation(alpha);
        mDismissAnimationSet.setInterpolator(new DecelerateInterpolator());
        mDismissAnimationSet.setDuration(mAnimationDuration);
        mDismissAnimationSet.setFillAfter(true);
    }

    /**
     * Entry from the right: starts one view width to the right (+1) and slides in while fading in.
     */
    public void animateRightUp() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        mShowAnimationSet = new AnimationSet(true);
        mShowAnimationSet.addAnimation(translate);
        mShowAnimationSet.addAnimation(alpha);
        mShowAnimationSet.setInterpolator(new DecelerateInterpolator());
        mShowAnimationSet.setDuration(mAnimationDuration);
        mShowAnimationSet.setFillAfter(true);
    }

    /**
     * Exit to the right: slides out by one view width while fading out.
     */
    public void animateRightDown() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        mDismissAnimationSet = new AnimationSet(true);
        mDismissAnimationSet.addAnimation(translate);
        mDismissAnimationSet.addAnimation(alpha);
        mDismissAnimationSet.setInterpolator(new DecelerateInterpolator());
        mDismissAnimationSet.setDuration(mAnimationDuration);
        mDismissAnimationSet.setFillAfter(true);
    }

    /**
     * Entry from below: starts one view height lower (+1 on the Y axis) and rises into place.
     */
    public void animateBottomUp() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        mShowAnimationSet = new AnimationSet(true);
        mShowAnimationSet.addAnimation(translate);
        mShowAnimationSet.addAnimation(alpha);
        mShowAnimationSet.setInterpolator(new DecelerateInterpolator());
        mShowAnimationSet.setDuration(mAnimationDuration);
        mShowAnimationSet.setFillAfter(true);
    }

    /**
     * Exit downward by one view height with a fade-out.
     */
    public void animateBottomDown() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        mDismissAnimationSet = new AnimationSet(true);
        mDismissAnimationSet.addAnimation(translate);
        mDismissAnimationSet.addAnimation(alpha);
        mDismissAnimationSet.setInterpolator(new DecelerateInterpolator());
        mDismissAnimationSet.setDuration(mAnimationDuration);
        mDismissAnimationSet.setFillAfter(true);
    }

    /**
     * Entry from above: starts one view height higher (-1 on the Y axis).
     */
    public void animateTopUp() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        mShowAnimationSet = new AnimationSet(true);
        mShowAnimationSet.addAnimation(translate);
        mShowAnimationSet.addAnimation(alpha);
        mShowAnimationSet.setInterpolator(new DecelerateInterpolator());
        mShowAnimationSet.setDuration(mAnimationDuration);
        mShowAnimationSet.setFillAfter(true);
    }

    /**
     * Exit upward by one view height with a fade-out.
     */
    public void animateTopDown() {
        TranslateAnimation translate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        mDismissAnimationSet = new AnimationSet(true);
        mDismissAnimationSet.addAnimation(translate);
        mDismissAnimationSet.addAnimation(alpha);
        mDismissAnimationSet.setInterpolator(new DecelerateInterpolator());
        mDismissAnimationSet.setDuration(mAnimationDuration);
        mDismissAnimationSet.setFillAfter(true);
    }

    @Override
    public void show() {
        // super.show comes first because the first show runs onCreate and Init, which create
        // mView. Animating before that would find mView null.
        super.show();
        // A default is built only when no entry set exists, and it is then kept for later shows.
        if (mGravity == Gravity.BOTTOM && mShowAnimationSet == null) {
            animateBottomUp();
        } else if (mGravity == Gravity.RIGHT && mShowAnimationSet == null) {
            animateRightUp();
        } else if (mGravity == Gravity.LEFT && mShowAnimationSet == null) {
            animateLeftUp();
        } else if (mGravity == Gravity.TOP && mShowAnimationSet == null) {
            animateTopUp();
        }
        if (mShowAnimationSet != null) {
            // Drops any animation still attached to the view, such as a filled-after exit
            // animation from an earlier dismiss, before the new one starts.
            mView.clearAnimation();
            mView.startAnimation(mShowAnimationSet);
        }
    }

    @Override
    public void dismiss() {
        // When the helper reports the context destroyed, the window closes at once without
        // animating.
        if (HelperManager.getContextHelper().isDestroyed(mContext)) {
            super.dismiss();
        } else {
            // A call while the exit animation runs is ignored; the end of that animation closes
            // the window.
            if (!mIsAnimating) {
                if (mGravity == Gravity.BOTTOM && mDismissAnimationSet == null) {
                    animateBottomDown();
                } else if (mGravity == Gravity.RIGHT && mDismissAnimationSet == null) {
                    animateRightDown();
                } else if (mGravity == Gravity.LEFT && mDismissAnimationSet == null) {
                    animateLeftDown();
                } else if (mGravity == Gravity.TOP && mDismissAnimationSet == null) {
                    animateTopDown();
                }
                if (mDismissAnimationSet != null) {
                    // reset rewinds the set so it can run again. The listener is replaced on each
                    // call, so only the latest one closes the window.
                    mDismissAnimationSet.reset();
                    mDismissAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mIsAnimating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mIsAnimating = false;

                            // The real dismiss is posted to the view's queue, so it runs after the
                            // animation callback returns. Any exception from it is caught and
                            // logged rather than thrown from the posted task.
                            mView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CustomDialog.super.dismiss();
                                    } catch (Exception e) {
                                        LogUtils.d("debug", "dismiss error\n" + Log.getStackTraceString(e));
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mView.clearAnimation();
                    mView.startAnimation(mDismissAnimationSet);
                } else {
                    // With no exit set, which means a non-edge gravity and no custom set, the
                    // window closes immediately.
                    super.dismiss();
                }
            }
        }
    }

    /**
     * Works on the current content by id and does nothing when no view has that id.
     */
    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        if (view != null) view.setOnClickListener(listener);
    }

    /**
     * The id must belong to a Button or a subclass, otherwise the cast throws ClassCastException.
     * A missing id is ignored.
     */
    public void setButtonText(int buttonId, String text) {
        Button button = (Button) findViewById(buttonId);
        if (button != null) button.setText(text);
    }

    /**
     * Returns an empty string when no view has the id.
     */
    public String getButtonText(int buttonId) {
        Button button = (Button) findViewById(buttonId);
        if (button != null) return button.getText().toString();
        else return "";
    }

    public void setTextViewText(int textId, String text) {
        // The id must name a TextView or a subclass; a missing id is ignored.
        TextView textView = (TextView) findViewById(textId);
        if (textView != null) textView.setText(text);
    }

    public String getTextViewText(int textId) {
        TextView textView = (TextView) findViewById(textId);
        if (textView != null) return textView.getText().toString();
        else return "";
    }

    public void setEditTextText(int editId, String text) {
        // The id must name an EditText. A missing id is ignored here, and getEditTextText returns
        // an empty string for it.
        EditText editText = (EditText) findViewById(editId);
        if (editText != null) editText.setText(text);
    }

    public String getEditTextText(int editId) {
        EditText editText = (EditText) findViewById(editId);
        if (editText != null) return editText.getText().toString();
        else return "";
    }

    @Override
    public boolean isShowing() {
        // Judged from mView's root view rather than the Dialog's own state. It is false before the
        // first show, when Init hasn't created mView, and false while that root isn't shown.
        return mView != null && mView.getRootView() != null && mView.getRootView().isShown();
    }
}
