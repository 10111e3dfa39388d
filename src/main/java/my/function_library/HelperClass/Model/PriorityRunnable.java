/*
 * A Runnable with an integer priority whose natural order puts higher priorities first, so a
 * priority queue takes SYSTEM tasks before NORMAL ones.
 */
package my.function_library.HelperClass.Model;

import android.support.annotation.NonNull;

public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable>
{

    public static final int NORMAL = 0;
    public static final int SYSTEM = Integer.MAX_VALUE;
    private int mPriority;

    public PriorityRunnable() {
        this(NORMAL);
    }

    public PriorityRunnable(int priority) {
        mPriority = priority;
    }

    public int getPriority() {
        return mPriority;
    }

    public void setPriority(int priority) {
        mPriority = priority;
    }

    @Override
    public int compareTo(@NonNull PriorityRunnable o) {
        // Compares rather than subtracts, so SYSTEM against a negative priority cannot overflow;
        // priority 5 against 0 gives -1 and sorts first.
        return getPriority() < o.getPriority() ? 1
                : getPriority() > o.getPriority() ? -1 : 0;
    }
}
