package my.function_library.HelperClass;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import my.function_library.HelperClass.Model.LogUtils;
import my.function_library.HelperClass.Model.PriorityRunnable;

/**
 * 
 * 线程池,java线程池,线程池是用于管理线程作用的
 * 
 *
 */
public class ThreadPoolHelper {
    private ThreadPoolExecutor mThreadPoolExecutor;
    /**
     * An unbounded queue never refuses a task, so the executor never adds threads beyond the core
     * size and the maximum has no effect. Queued tasks are ordered by natural ordering, so they
     * must be Comparable.
     */
    private PriorityBlockingQueue<Runnable> mQueue = new PriorityBlockingQueue<>();
    private int mCorePoolSize = 5;
    private int mMaximumPoolSize = 10;
    private long mKeepAliveTime = 0;
    private TimeUnit mUnit = TimeUnit.MILLISECONDS;
    private static ThreadPoolHelper mThreadPoolHelper;

    private ThreadPoolHelper() {
        mThreadPoolExecutor = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize, mKeepAliveTime, mUnit, mQueue);
    }

    public static ThreadPoolHelper getSington() {
        if (mThreadPoolHelper == null) {
            mThreadPoolHelper = new ThreadPoolHelper();
        }
        return mThreadPoolHelper;

    }

    /**
     * 对默认的配置参数进行自定义
     */
    public void init(int min, int max, long keepAliveTime, TimeUnit unit) {
        // max must not be below min, or the setters throw IllegalArgumentException.
        this.mCorePoolSize = min;
        this.mMaximumPoolSize = max;
        this.mKeepAliveTime = keepAliveTime;
        this.mUnit = unit;
        // A larger maximum is set first, so the core size never goes above it on the way.
        if (mMaximumPoolSize > mThreadPoolExecutor.getMaximumPoolSize())
            mThreadPoolExecutor.setMaximumPoolSize(mMaximumPoolSize);
        mThreadPoolExecutor.setCorePoolSize(mCorePoolSize);
        mThreadPoolExecutor.setMaximumPoolSize(mMaximumPoolSize);
        mThreadPoolExecutor.setKeepAliveTime(mKeepAliveTime, mUnit);
    }

    /**
     * 获取当前使用的线程池
     */
    public ThreadPoolExecutor getThreadPool() {
        return mThreadPoolExecutor;

    }

    /**
     * 添加指定线程
     */
    public void execute(PriorityRunnable runnable) {
        if (runnable != null) {
            mThreadPoolExecutor.execute(runnable);
        }
    }

    /**
     * 提交指定线程
     */
    public void submit(final PriorityRunnable runnable) {
        if (runnable != null) {
            // The priority queue only orders PriorityRunnable, which the executor's own submit
            // wrapping would hide, so the task is queued as one whose exception stays inside it,
            // as it would in a discarded Future.
            mThreadPoolExecutor.execute(new PriorityRunnable(runnable.getPriority()) {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (RuntimeException e) {
                        LogUtils.printError(e);
                    }
                }
            });
        }
    }

    /**
     * 移除指定线程
     */
    public void remove(PriorityRunnable runnable) {
        if (runnable != null) {
            // Removes the task only while it is still waiting in the queue; a running task is
            // unaffected.
            mThreadPoolExecutor.remove(runnable);
        }
    }

}
