/*
 * Reports when the soft keyboard appears or disappears by watching the window's visible height.
 * The constructor attaches a global layout listener to the activity's decor view. On each layout
 * pass the listener compares the new visible height with a stored baseline and calls the
 * registered listener when the change is more than 200 pixels. Both the listener and the baseline
 * are fields, so the callback can be set after construction and still takes effect.
 */
package my.function_library.HelperClass.Model;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** 
 * 打开或关闭软键盘监听器。
 * 可以获取软键盘的高度变化。
 */
public class SoftKeyBoardUtils {
	public SoftKeyBoardUtils(final Activity activity) {
		// 获取最顶部的视图
		rootView = activity.getWindow().getDecorView();
		// 添加视图树观察者
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// 获取当前窗口实际的可见区域
						visibleFrame = new Rect();
						// Fills the rectangle with the part of the window not covered by system
						// UI, so the keyboard shrinks its height.
						rootView.getWindowVisibleDisplayFrame(visibleFrame);
						int visibleHeight = visibleFrame.height();
						LogUtils.d("debug", "根视图高度：" + visibleHeight);
						// A baseline of 0 means no layout has been seen yet, so the first pass
						// only records the height and reports nothing.
						if (rootViewVisibleHeight == 0) {
							// 刚使用Activity时执行一次，赋值，保证只执行一次
							rootViewVisibleHeight = visibleHeight;
							return;
						}
						// 根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
						if (rootViewVisibleHeight == visibleHeight) {
							return;
						}
						// 根视图显示高度变小超过200，可以看作软键盘显示了
						if (rootViewVisibleHeight - visibleHeight > 200) {
							if (onSoftKeyBoardChangeListener != null) {
								onSoftKeyBoardChangeListener
										.keyBoardShow(rootViewVisibleHeight
												- visibleHeight);
							}
							rootViewVisibleHeight = visibleHeight;
							return;
						}
						// 根视图显示高度变大超过200，可以看作软键盘隐藏了
						if (visibleHeight - rootViewVisibleHeight > 200) {
							if (onSoftKeyBoardChangeListener != null) {
								onSoftKeyBoardChangeListener
										.keyBoardHide(visibleHeight
												- rootViewVisibleHeight);
							}
							rootViewVisibleHeight = visibleHeight;
							return;
						}
					}
				});
	}

	// 定义属性
	private View rootView;
	/**
	 * Last visible height that was accepted as a baseline; 0 until the first layout pass.
	 */
	private int rootViewVisibleHeight;
	private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
	private Rect visibleFrame;

	/**
	 * 设置软键盘打开或关闭监听器
	 * @param onSoftKeyBoardChangeListener
	 */
	public void setOnSoftKeyBoardChangeListener(
			OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
		this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
	}

	/**
	 * 软键盘监听器接口
	 */
	public static interface OnSoftKeyBoardChangeListener {
		/**
		 * 软键盘打开时会调用该方法
		 * @param keyBoardHeight 打开时，软键盘高度
		 */
		public void keyBoardShow(int keyBoardHeight);
        
		/**
		 * 软键盘关闭时会调用该方法
		 * @param keyBoardHeight 关闭时，软键盘高度
		 */
		public void keyBoardHide(int keyBoardHeight);
	}
}
