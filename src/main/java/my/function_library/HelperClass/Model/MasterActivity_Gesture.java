/*
 * Lets the user drag an activity's content rightward from the left edge and close the activity by
 * dragging it past halfway. GestureDetector scroll and fling callbacks shift the left and right
 * margins and set isMove. On release, onTouchEvent either slides the content to getWidth(1) and
 * finishes, or slides it back to 0. The detector only sees events that super.onTouchEvent leaves
 * unhandled.
 */
package my.function_library.HelperClass.Model;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import my.function_library.HelperClass.HelperManager;

public class MasterActivity_Gesture extends MasterActivity implements GestureDetector.OnGestureListener {

    private GestureDetector mDetector;
    /**
     * Set when a scroll or fling has moved the content, and cleared by the release that settles
     * it.
     */
    private boolean isMove = false;
    /**
     * A drag counts only if it started at an x no greater than this.
     */
    private int mLeftArea = HelperManager.getDensityUtil().parsePx(50);
    /**
     * Drag distance absorbed before the content moves: an 80px drag sets the left margin to 30.
     */
    private int mDistance = 50;
    /**
     * Fling speed, in pixels per second, above which the fling distance is multiplied further.
     */
    private int mRate = 1000;
    private static final int ANIM_TIME = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mDetector = new GestureDetector(this, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = true;
        if(!super.onTouchEvent(event))
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_UP:
                    if(isMove)
                    {
                        int l = getMarginLeft();
                        int r = getWidth(1) / 2;
                        // Content left of halfway springs back to 0; past halfway it slides off
                        // and the activity closes.
                        if(l > r)
                        {
                            rightMove();
                        }
                        else
                        {
                            setMarginAnimations(getMarginLeft(), 0, ANIM_TIME);
                        }
                        isMove = false;
                        return result;
                    }
                    break;
                default:
                    break;
            }
            result = mDetector.onTouchEvent(event);
            // A fling is seen only on release, after the check above, so the release is handled
            // again to settle the content it moved.
            if(isMove && event.getAction() == MotionEvent.ACTION_UP)
                return onTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning false makes the detector report the down as unhandled, so onTouchEvent returns
        // false for it.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean result = true;
        // d is measured from where the gesture began, so the margin follows the whole drag; a
        // leftward drag gives a negative d and is refused.
        int d = (int) (e2.getX() - e1.getX());
        if(d > mDistance && e1.getX() <= mLeftArea)
        {
            setMarginLeft(d - mDistance);
            setMarginRight(-(d - mDistance));
            isMove = true;
        }
        else
        {
            result = false;
        }
        return result;
    }


    @Override
    public void onLongPress(MotionEvent e)
    {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean result = true;
        int factor = 10;
        // Fast flings are amplified. For example, at 2500 px/s factor is 10*2=20, so a 30px fling
        // becomes d 600.
        if(velocityX > mRate)
            factor *= (int) (velocityX / mRate);
        // The speed ratio is truncated, so at 1999 px/s the factor stays 10.
        int d = (int) (e2.getX() - e1.getX()) * factor;
        if(d > mDistance && e1.getX() <= mLeftArea)
        {
            setMarginLeft(d - mDistance);
            setMarginRight(-(d - mDistance));
            isMove = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    public void rightMove()
    {
        setMarginAnimations(getMarginLeft(), getWidth(1), ANIM_TIME);
        // finish is called as soon as the slide starts, not when it ends.
        finish();
    }

    public void setMarginAnimations(int leftfrom, int leftto, long duration)
    {
        ValueAnimator animator = HelperManager.getAnimationsHelper().getValueAnimatorInt(this, leftfrom, leftto);
        // The update listener is added just after start; each frame sets opposite left and right
        // margins, as onScroll does.
        animator.setDuration(duration).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                setMarginLeft((int) animation.getAnimatedValue());
                setMarginRight(-(int)animation.getAnimatedValue());
            }
        });
    }
}
