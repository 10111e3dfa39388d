/*
 * Base activity for fragment-hosting screens with shared dialog, audio, timer and window helpers.
 * In onCreate it tints the status bar when a color resource was set beforehand, registers itself
 * with ActivityManager and throws away fragments and back stack entries the FragmentManager kept.
 * startFragment, startFragmentAndDestroyCurrent and the popBackStack overloads mirror the fragment
 * back stack in mFragmentStack, so a fragment class can be popped back to by name. Dialogs are
 * tracked in mDialogList under a class-name key, and audio players are created lazily. onDestroy
 * releases the audio objects, cancels the timer, clears and nulls the handler, and unregisters the
 * activity.
 */
package my.function_library.HelperClass.Model;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import my.function_library.HelperClass.AccessResources;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Interface.ChildThread;
import my.function_library.HelperClass.MyApplicationHelper;

/**
 * Subclasses must call setStatusBarColorResource and isCustomStatus before calling super.onCreate,
 * and must not use the dialog methods before it, because onCreate reads those settings and creates
 * mDialogList.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MasterActivity extends QMUIFragmentActivity {
    //常量
    private String TAG = "debug";
    //是否启用状态
    private int mStatusBarColorResource = -1;
    /**
     * The tint is applied only when this flag is true and mStatusBarColorResource is not the -1
     * sentinel; -1 means no tint.
     */
    private boolean mIsCustomStatus = true;
    //音频
    private SoundPool mSoundPool;
    private MediaPlayer mPlayer;
    /**
     * These three values are read only when the SoundPool is first created, so changing them
     * afterwards has no effect on the existing pool until onDestroy releases it.
     */
    private int mMaxStreams = 15;//默认15个
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private int mSrcQuality = 5;
    /**
     * 0 mutes playVoice and makes its follow-up task run without delay; any other value plays
     * normally.
     */
    private int mIsPlay = 1;//是否播放
    //消息
    private MasterHandler mMasterHandler = new MasterHandler();
    /**
     * Created lazily by schedule and cancelled, but not nulled, in onDestroy.
     */
    private Timer mTimer;
    /**
     * Set in onCreate only when ActivityManager held no activities before this one was added, so
     * it marks the first activity of the running stack.
     */
    private boolean mIsFirstCreate = false;
    /**
     * True between onResume and onPause; onDestroy also clears it.
     */
    private boolean mIsActive = false;
    //对话框
    //一个Activity支持多个Dialog实例显示
    private Map<String, ArrayList<Dialog>> mDialogList;
    //片段数组
    private Stack<HashMap<String, String>> mFragmentStack = new Stack<>();
    /**
     * Each mFragmentStack entry holds two keys. This one is the simple class name of the fragment
     * that opened the entry, and it is passed to FragmentManager.popBackStack as the back stack
     * name.
     */
    private final String mStackName = "StackName";
    /**
     * This key holds the simple class name of the fragment now shown in that entry;
     * startFragmentAndDestroyCurrent overwrites it, and indexOfByStack searches it.
     */
    private final String mFragmentTagName = "FragmentTagName";
    //返回按钮点击时关闭当前Activity
    public View.OnClickListener backClick;


    /**
     * backClick finishes this activity, for subclasses to attach to their back buttons.
     */
    public MasterActivity() {
        backClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * -1 means the activity has no fragment container: getCurrentFragment then returns null and
     * onBackPressed always finishes. Subclasses that host fragments override this with the
     * container view id.
     */
    @Override
    protected int getContextViewId() {
        return -1;
    }


    public Timer getTimer() {
        return mTimer;
    }

    public Handler getMyHandler() {
        return mMasterHandler;
    }


    public void isPlay(int isplay) {
        mIsPlay = isplay;
    }


    public void setMaxStreams(int maxStreams) {
        mMaxStreams = maxStreams;
    }

    public void setStreamType(int streamType) {
        mStreamType = streamType;
    }

    public void setSrcQuality(int srcQuality) {
        mSrcQuality = srcQuality;
    }


    public boolean isActive() {
        return mIsActive;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //4.4以上才可用
        if (mIsCustomStatus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mStatusBarColorResource != -1) {
            //透明状态栏
            setTranslucentStatus(true);
            // FLAG_TRANSLUCENT_STATUS lets content draw under the status bar, and the tint manager
            // paints the chosen color resource in that area.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(mStatusBarColorResource);
        }

        //是否首次创建
        if (ActivityManager.getSington().getSize() == 0)
            mIsFirstCreate = true;
        //Activity管理类
        ActivityManager.getSington().addActivity(this);
        //初始化
        mDialogList = new HashMap<>();
        //移除堆栈中所有已存在的Fragment
        if (getSupportFragmentManager().getFragments().size() > 0) {
            // Fragments restored by the FragmentManager are removed, so the container starts empty
            // to match the new, empty mFragmentStack of this instance.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The removals are only queued in the transaction, so getFragments() keeps the same
            // size while the loop runs.
            for (int i = 0; i < fragmentManager.getFragments().size(); i++) {
                fragmentTransaction.remove(fragmentManager.getFragments().get(i));
            }
            // commitNow applies the removals synchronously, before the back stack pops below are
            // requested.
            fragmentTransaction.commitNow();
        }

        //移除所有堆栈中的Fragment
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // popBackStack is asynchronous, so the entry count does not fall while looping and one
            // pop is requested per existing entry.
            for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                getSupportFragmentManager().popBackStack();
            }
        }
    }


    /**
     * The cast needs the current fragment to be a MasterFragment. When isBackPressed is true the
     * fragment handles back itself; otherwise the default back stack pop runs.
     */
    @Override
    public void onBackPressed() {
        //获取当前显示的片段
        MasterFragment masterFragment = (MasterFragment) getCurrentFragment();
        //未定义装片段的容器视图时
        if (getContextViewId() == -1 || masterFragment == null) {
            finish();
        } else {
            if (masterFragment.isBackPressed())
                masterFragment.onBackPressed();
            else
                super.onBackPressed();
        }
    }


    @Override
    public QMUIFragment getCurrentFragment() {
        if (getContextViewId() == -1)//未定义装片段的容器视图时
            return null;
        return super.getCurrentFragment();
    }

    /**
     * A new entry is pushed with both keys set to the simple class name before delegating.
     * Example: starting A and then B gives [{A,A},{B,B}].
     */
    @Override
    public int startFragment(QMUIFragment fragment) {
        LogUtils.d(TAG, "startFragment:" + fragment.getClass().getSimpleName());
        String tagName = fragment.getClass().getSimpleName();

        HashMap<String, String> item = new HashMap<>();
        item.put(mStackName, tagName);
        item.put(mFragmentTagName, tagName);
        mFragmentStack.push(item);

        return super.startFragment(fragment);
    }

    /**
     * Uses true for useNewTransitionConfigWhenPop.
     */
    public int startFragmentAndDestroyCurrent(QMUIFragment fragment) {
        return startFragmentAndDestroyCurrent(fragment, true);
    }

    /**
     * Only the top entry's shown-fragment name changes, and its stack name is kept. Example: with
     * [{A,A}], calling this with C gives [{StackName:A, FragmentTagName:C}], so
     * indexOfByStack("C") returns 0 and popping it still uses back stack name A. On an empty
     * mirror nothing is recorded.
     */
    @Override
    public int startFragmentAndDestroyCurrent(QMUIFragment fragment, boolean useNewTransitionConfigWhenPop) {
        LogUtils.d(TAG, "startFragmentAndDestroyCurrent:" + fragment.getClass().getSimpleName());
        String tagName = fragment.getClass().getSimpleName();

        if (mFragmentStack.size() > 0)
            mFragmentStack.peek().put(mFragmentTagName, tagName);

        return super.startFragmentAndDestroyCurrent(fragment, useNewTransitionConfigWhenPop);
    }

    /**
     * Drops one mirror entry, then pops one fragment. On an empty mirror only the fragment pop
     * happens.
     */
    @Override
    public void popBackStack() {
        QMUIFragment fragment = getCurrentFragment();
        LogUtils.d(TAG, "当前栈的FragmentCount: " + getSupportFragmentManager().getBackStackEntryCount() + ",popFragment:" + (fragment == null ? "null" : fragment.getClass().getSimpleName()));

        if (mFragmentStack.size() > 0)
            mFragmentStack.pop();
        super.popBackStack();
    }



    /**
     * Pops the FragmentManager back to the target entry and keeps it, using flag 0, then trims the
     * mirror to position + 1 entries. Example: with 4 entries and the target at index 1, the
     * mirror ends with 2 entries. An unknown class does nothing.
     */
    @Override
    public void popBackStack(Class<? extends QMUIFragment> clazz) {
        String tagName = clazz.getSimpleName();
        int position = indexOfByStack(tagName);
        if (position != -1) {
            HashMap<String, String> target = mFragmentStack.get(position);

            getSupportFragmentManager().popBackStack(target.get(mStackName), 0);

            //清除mFragmentStack
            while (mFragmentStack.size() - 1 > position)
                mFragmentStack.pop();
        }
    }



    /**
     * Same as popBackStack(Class), but the target is removed too, and the mirror is trimmed to
     * position entries. Example: with 4 entries and the target at index 1, 1 entry remains.
     */
    @Override
    public void popBackStackInclusive(Class<? extends QMUIFragment> clazz) {
        String tagName = clazz.getSimpleName();
        int position = indexOfByStack(tagName);
        if (position != -1) {
            HashMap<String, String> target = mFragmentStack.get(position);

            getSupportFragmentManager().popBackStack(target.get(mStackName), FragmentManager.POP_BACK_STACK_INCLUSIVE);

            //清除mFragmentStack
            while (mFragmentStack.size() - 1 >= position)
                mFragmentStack.pop();
        }
    }

    /**
     * 判断Fragment在堆栈中处于的位置
     *
     * @param fragmentTagName
     * @return
     */
    public int indexOfByStack(String fragmentTagName) {
        // Scans from the bottom, so if a class appears more than once the oldest entry wins. A
        // null argument never matches and gives -1.
        for (int i = 0; i < mFragmentStack.size(); i++) {
            if (mFragmentStack.get(i).get(mFragmentTagName).equals(fragmentTagName))
                return i;
        }
        return -1;
    }

    /**
     * 输出片段堆栈Fragments信息
     *
     * @return
     */
    public MasterActivity printFragmentStack() {
        // Writes one line per mirror entry, bottom first, formatted by the entity helper, and
        // returns this for chaining.
        StringBuffer msg = new StringBuffer();
        msg.append("===========FragmentStack(" + getClass().getName() + ")===============");

        for (int i = 0; i < mFragmentStack.size(); i++) {
            HashMap<String, String> item = mFragmentStack.get(i);
            msg.append("\n" + HelperManager.getEntityHelper().toString(item));
        }

        msg.append("\n===========End===============");
        LogUtils.d(TAG, msg.toString());
        return this;
    }

    /**
     * 获取系统状态栏的高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(final Context context) {
        // Stays 0 when the reflection below fails for any reason.
        int statusBarHeight = 0;
        try {
            // Reads the status_bar_height field of the framework's internal dimen class by
            // reflection. Its value is a resource id, which getDimensionPixelSize turns into
            // pixels for this context.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * 设置透明状态栏
     *
     * @param on
     */
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit in the window flags, leaving the other
        // flags unchanged.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 设置状态栏背景
     *
     * @param statusBarColorResource
     */
    public void setStatusBarColorResource(int statusBarColorResource) {
        // Takes effect only if called before onCreate runs the tint check; a later call does not
        // retint the current window.
        mStatusBarColorResource = statusBarColorResource;
    }

    public int getStatusBarColorResource() {
        return mStatusBarColorResource;
    }

    /**
     * 设置是否自定义状态栏
     *
     * @param value
     */
    public void isCustomStatus(boolean value) {
        // Like the color resource, this is read only once, in onCreate.
        mIsCustomStatus = value;
    }

    /**
     * 获取片段实例
     *
     * @param tag
     * @return
     */
    public QMUIFragment findFragmentByTag(final String tag) {
        return (QMUIFragment) HelperManager.getFragmentManagerHelper().findFragmentByTag(this, tag);
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so that code running during the resume already sees the
        // activity as active.
        mIsActive = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        mIsActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Audio objects are released and nulled, so a later getSoundPool or setMediaDataSource
        // would build new ones.
        mIsActive = false;
        //释放音频资源
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
        }

        // Pending posts are cleared and the handler is nulled, so runThread callbacks that finish
        // later find a null handler and post nothing.
        if (mMasterHandler != null) {
            mMasterHandler.removeCallbacksAndMessages(null);//清除所有回调和消息
            mMasterHandler = null;
        }
        ActivityManager.getSington().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Appends the dialog to the list for className, creating the list on first use. The same
     * dialog added twice is stored twice. An empty name or a null dialog is ignored, and the
     * method returns this for chaining.
     */
    public MasterActivity addDialog(String className, Dialog dialog) {
        if (!TextUtils.isEmpty(className) && dialog != null) {
            ArrayList<Dialog> dialogList = mDialogList.get(className);
            if (dialogList == null) {
                dialogList = new ArrayList<>();
            }
            dialogList.add(dialog);
            mDialogList.put(className, dialogList);
        }
        return this;
    }


    /**
     * 显示一个正在加载样式的等待框
     *
     * @return
     */
    public Dialog showLoadingDialog() {
        // The key is the runtime class name, so each subclass keeps its own dialog list.
        return showLoadingDialog(getClass().getName());
    }

    /**
     * Shows a cancelable loading tip and registers it. showTipDialog alone does not register.
     */
    public Dialog showLoadingDialog(String className) {
        Dialog dialog = null;
        if (!TextUtils.isEmpty(className)) {
            dialog = showTipDialog(className, QMUITipDialog.Builder.ICON_TYPE_LOADING, "正在加载", true);
            addDialog(className, dialog);
        }
        return dialog;
    }

    /**
     * Dialogs from showTipDialog are not tracked, so dismissAllDialog and dismissDialog cannot
     * close them unless the caller passes them to addDialog.
     */
    public Dialog showTipDialog(int iconType, CharSequence tipWord, boolean cancelable) {
        return showTipDialog(getClass().getName(), iconType, tipWord, cancelable);
    }

    public Dialog showTipDialog(String className, int iconType, CharSequence tipWord, boolean cancelable) {
        Dialog dialog = null;
        if (!TextUtils.isEmpty(className)) {
            dialog = HelperManager.getDialogHelper().getTipDialog(this, iconType, tipWord, cancelable);
            dialog.show();
        }
        return dialog;
    }

    /**
     * 显示一个无标题的自定义对话框，使用默认提供的自定义布局
     *
     * @return
     */
    public CustomDialog showLoadingCustomDialog() {
        return showLoadingCustomDialog("");
    }

    public CustomDialog showLoadingCustomDialog(String message) {
        return showLoadingCustomDialog(getClass().getName(), message);
    }

    /**
     * showCustomDialog can return null, and addDialog then ignores it, so callers must handle a
     * null result.
     */
    public CustomDialog showLoadingCustomDialog(String className, String message) {
        CustomDialog dialog = showCustomDialog(className, "", message, false, -1);
        addDialog(className, dialog);
        return dialog;
    }

    /**
     * 显示一个自定义对话框
     *
     * @param title
     * @param message
     * @param cancelable       是否可手动取消对话框
     * @param resource 样式布局资源ID
     * @return
     */
    public CustomDialog showCustomDialog(String title, String message, boolean cancelable, int resource) {
        return showCustomDialog(getClass().getName(), title, message, cancelable, resource);
    }

    /**
     * Returns null for an empty key or a destroyed activity. A resource of -1 falls back to the
     * layout named customdialog_prompt, then to custormdialog_prompt. If neither exists, no dialog
     * is shown and null is returned.
     */
    public CustomDialog showCustomDialog(String className, String title, String message, boolean cancelable, int resource) {
        CustomDialog dialog = null;
        if (TextUtils.isEmpty(className))
            return null;
        if (isDestroyed())
            return null;
        if (resource == -1)
            resource = AccessResources.getIntId("customdialog_prompt", "layout");
        if (resource == -1)
            resource = AccessResources.getIntId("custormdialog_prompt", "layout");
        if (resource != -1) {
            dialog = HelperManager.getDialogHelper().getCustomDialog(this, title, message, cancelable, resource);
            dialog.show();
        }
        return dialog;
    }

    @Deprecated
    public void dismissCustomDialog() {
        dismissAllDialog();
    }

    /**
     * 移除所有对话框
     */
    public void dismissAllDialog() {
        // The keys are copied because dismissAllDialog(key) removes map entries; iterating the
        // live keySet while removing would throw ConcurrentModificationException.
        String[] keys = mDialogList.keySet().toArray(new String[mDialogList.keySet().size()]);//防止循环时修改集合
        for (String key : keys)
            dismissAllDialog(key);
    }

    /**
     * Removes dialogs from the front one at a time, dismissing each, then drops the key. On a
     * destroyed activity nothing is dismissed and the map is left as is.
     */
    public void dismissAllDialog(String className) {
        if (TextUtils.isEmpty(className))
            return;
        if (isDestroyed())
            return;
        ArrayList<Dialog> dialogList = mDialogList.get(className);
        while (dialogList != null && dialogList.size() > 0) {
            Dialog item = dialogList.get(0);
            dialogList.remove(0);
            if (item != null)
                item.dismiss();
        }
        mDialogList.remove(className);
    }


    /**
     * 释放当前类第一个正在显示的Dialog
     */
    public void dismissDialog() {
        // Uses the activity's own class name as the key.
        dismissDialog(getClass().getName());
    }

    /**
     * 移除指定Dialog(不指定类名)
     *
     * @param dialog
     */
    public void dismissDialog(Dialog dialog) {
        // Tries every key, so a dialog registered under several keys is removed from each of them,
        // and dismiss may be called once per key.
        String[] keys = mDialogList.keySet().toArray(new String[mDialogList.keySet().size()]);//防止循环时修改集合
        for (String key : keys) {
            dismissDialog(key, dialog);
        }
    }

    /**
     * 移除指定类中第一个正在显示的Dialog
     *
     * @param className
     */
    public void dismissDialog(String className) {
        if (TextUtils.isEmpty(className))
            return;
        if (isDestroyed())
            return;
        //指定类不存在Dialog
        ArrayList<Dialog> dialogList = mDialogList.get(className);
        if (dialogList == null || dialogList.size() == 0)
            return;
        //从前向后查找
        int index = 0;
        boolean found = false;
        for (int i = 0; i < dialogList.size(); i++) {
            if (dialogList.get(i).isShowing()) {
                index = i;
                found = true;
                break;
            }
        }
        if (found) {
            Dialog item = dialogList.get(index);
            dialogList.remove(index);
            if (item != null)
                item.dismiss();
        }
        //当前类已经无Dialog存在时取消KEY
        if (dialogList.size() == 0)
            mDialogList.remove(className);
    }

    /**
     * 移除指定类未被释放的Dialog引用
     *
     * @param className
     * @param dialog
     */
    public void dismissDialog(String className, Dialog dialog) {
        if (TextUtils.isEmpty(className))
            return;
        if (dialog == null)
            return;
        if (isDestroyed())
            return;
        //指定类不存在Dialog
        ArrayList<Dialog> dialogList = mDialogList.get(className);
        if (dialogList == null)
            return;
        //查找
        int index = dialogList.indexOf(dialog);
        if (index == -1)
            return;
        Dialog item = dialogList.get(index);
        dialogList.remove(index);
        if (item != null)
            item.dismiss();
        //当前类已经无Dialog存在时取消KEY
        if (dialogList.size() == 0)
            mDialogList.remove(className);
    }


    /**
     * 打印当前类未被销毁的Dialog引用
     *
     * @return
     */
    public MasterActivity printDialogList() {
        // Logs every key with the toString of each dialog registered under it, and returns this
        // for chaining.
        Set<String> keys = mDialogList.keySet();
        LogUtils.d("debug", "==========开始打印DialogList(" + getClass().getName() + ")==========");
        StringBuilder msg = new StringBuilder();
        for (String key : keys) {
            msg.append("List:" + key + ";");
            ArrayList<Dialog> dialogList = mDialogList.get(key);
            for (int i = 0; dialogList != null && i < dialogList.size(); i++) {
                msg.append("\n\tItem:" + dialogList.get(i).toString());
            }
            msg.append("\n");
        }
        LogUtils.d("debug", msg.toString());
        LogUtils.d("debug", "==========End==========");
        return this;
    }

    /**
     * 显示一个轻量级时间的提示
     *
     * @param msg
     */
    public void showToastShort(CharSequence msg) {
        // The toast helper receives null as its third argument.
        HelperManager.getToastHelper().showToastShort(this, msg, null);
    }

    /**
     * 显示一个轻量级时间的提示
     *
     * @param msg
     */
    public void showToastLong(CharSequence msg) {
        HelperManager.getToastHelper().showToastLong(this, msg, null);
    }


    /**
     * 设置尺寸
     *
     * @param scale
     */
    public void setSize(float scale) {
        // Sizes the window as a fraction of the default display, truncated to int. Example: a
        // 1080x1920 display with scale 0.8 gives 864x1536.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * scale);
        lp.height = (int) (display.getHeight() * scale);
        getWindow().setAttributes(lp);
    }

    /**
     * 设置宽度
     *
     * @param scale
     */
    public void setWidth(float scale) {
        // Only the width changes; the height in the window attributes stays as it was.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * scale);
        getWindow().setAttributes(lp);
    }

    /**
     * Computes the same scaled width as setWidth without applying it, for example 1080 * 0.5 =
     * 540.
     */
    public int getWidth(float scale) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        return (int) (display.getWidth() * scale);
    }

    /**
     * 设置高度
     *
     * @param scale
     */
    public void setHeight(float scale) {
        // Only the height changes; the width in the window attributes stays as it was.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (int) (display.getHeight() * scale);
        getWindow().setAttributes(lp);
    }

    /**
     * Computes the same scaled height as setHeight without applying it.
     */
    public int getHeight(float scale) {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        return (int) (display.getHeight() * scale);
    }

    /**
     * Positions the window within the screen, which matters once setSize, setWidth or setHeight
     * has made it smaller than the display.
     */
    public void setGravity(int gravity) {
        Window window = getWindow();
        window.setGravity(gravity);//设置位置
    }


    /**
     * 移除状态
     */
    public void RemoveStatus() {
        // Hides the status bar by adding FLAG_FULLSCREEN; this class has no method that clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏
    }

    /**
     * 通过内容ID获取根布局
     *
     * @return
     */
    public View getRootView() {
        // The first child of android.R.id.content is the view given to setContentView. It is null
        // when no content has been set, and the margin methods below then fail.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * 设置左边位置(负为部分区域隐藏)
     *
     * @param left
     */
    public void setMarginLeft(int left) {
        View view = getRootView();
        // The cast needs the root view's layout params to be MarginLayoutParams. A negative margin
        // shifts the layout partly off screen.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = left;
        view.setLayoutParams(params);
    }

    /**
     * 获取左边外边距
     *
     * @return
     */
    public int getMarginLeft() {
        View view = getRootView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.leftMargin;
    }

    /**
     * 设置右边位置(负为部分区域隐藏)
     *
     * @param right
     */
    public void setMarginRight(int right) {
        View view = getRootView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = right;
        view.setLayoutParams(params);
    }

    /**
     * 获取右边外边距
     *
     * @return
     */
    public int getMarginRight() {
        View view = getRootView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return params.rightMargin;
    }


    /**
     * 获取声音处理实例
     *
     * @return
     */
    public SoundPool getSoundPool() {
        // Created once, with the stream limit, stream type and quality in effect at that moment.
        if (mSoundPool == null)
            mSoundPool = HelperManager.getVoiceHelper().getSoundPool(mMaxStreams, mStreamType, mSrcQuality);
        return mSoundPool;
    }

    /**
     * 加载语音
     *
     * @param resId
     * @param priority
     * @return
     */
    public int loadVoice(int resId, int priority) {
        // Creates the pool if needed and returns the sound id produced by the voice helper, which
        // playVoice expects.
        if (mSoundPool == null)
            mSoundPool = HelperManager.getVoiceHelper().getSoundPool(mMaxStreams, mStreamType, mSrcQuality);
        return HelperManager.getVoiceHelper().load(mSoundPool, this, resId, priority);
    }

    public int loadVoice(String path, int priority) {
        if (mSoundPool == null)
            mSoundPool = HelperManager.getVoiceHelper().getSoundPool(mMaxStreams, mStreamType, mSrcQuality);
        return HelperManager.getVoiceHelper().load(mSoundPool, path, priority);
    }

    /**
     * The first call builds the player for path; later calls give the existing player a new
     * source. An empty path is ignored.
     */
    public void setMediaDataSource(String path) {
        if (TextUtils.isEmpty(path))
            return;
        if (mPlayer == null)
            mPlayer = HelperManager.getVoiceHelper().getMediaPlayer(path);
        else
            HelperManager.getVoiceHelper().setDataSource(mPlayer, path);
    }

    /**
     * Has effect only after setMediaDataSource has created the player, so the order of these calls
     * matters.
     */
    public void setMediaOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    /**
     * playMedia, pauseMedia and stopMedia do nothing until a player exists.
     */
    public void playMedia() {
        if (mPlayer != null)
            HelperManager.getVoiceHelper().play(mPlayer);
    }

    public void pauseMedia() {
        if (mPlayer != null)
            HelperManager.getVoiceHelper().pause(mPlayer);

    }

    public void stopMedia() {
        if (mPlayer != null)
            HelperManager.getVoiceHelper().stop(mPlayer);
    }


    /**
     * Reports false while no player has been created.
     */
    public boolean isPlayingMedia() {
        return mPlayer == null ? false : mPlayer.isPlaying();
    }

    /**
     * 播放语音
     *
     * @param soundID
     */
    public void playVoice(int soundID) {
        playVoice(soundID, null, 0);
    }

    /**
     * Plays at full volume with no loop, then posts task to the handler. Example: with delay 1500
     * the task runs about 1.5 s later, but when mIsPlay is 0 no sound plays and the task is posted
     * with no delay.
     */
    public void playVoice(int soundID, Runnable task, long delay) {
        playVoice(soundID, 1.0f, 1.0f, 0, 0, 1.0f);

        if (task != null) {
            //不播放时立即执行
            if (mIsPlay == 0)
                mMasterHandler.postDelayed(task, 0);
            else
                mMasterHandler.postDelayed(task, delay);
        }
    }


    /**
     * Returns silently when no pool exists yet, because getSoundPool or loadVoice was never
     * called, or when sound is muted.
     */
    public void playVoice(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        if (mSoundPool == null || mIsPlay == 0)
            return;
        HelperManager.getVoiceHelper().play(mSoundPool, soundID, leftVolume, rightVolume, priority, loop, rate);
    }


    /**
     * 设置图标背景
     *
     * @param bgColor
     */
    public void setMenuBackground(final int bgColor) {
        // The factory intercepts inflation of the framework's legacy menu item view by its class
        // name. It sets the background in a posted runnable, after inflation finishes. Any other
        // name, or an exception, returns null so that default inflation proceeds.
        getLayoutInflater().setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {

                if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
                    try {
                        LayoutInflater inflater = getLayoutInflater();
                        final View view = inflater.createView(name, null, attrs);

                        new Handler().post(new Runnable() {
                            public void run() {
                                view.setBackgroundResource(bgColor);
                            }
                        });
                        return view;
                    } catch (Exception e) {

                    }
                }
                return null;
            }
        });
    }

    /**
     * 获取打开图库的意图
     *
     * @return
     */
    public Intent getIntentImage() {
        // Asks for an image picked from external media storage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }


    /**
     * 获取图像剪切意图
     *
     * @param inFile  原图
     * @param outFile 裁剪后保存图，任一文件为空时返回null
     * @return
     */
    @NonNull
    public Intent getIntentImageCrop(File inFile, File outFile, int outWidth, int outHeight) {
        // Returns null when either file is null.
        Intent intent = null;
        if (!(inFile == null || outFile == null)) {
            intent = new Intent("com.android.camera.action.CROP");
            // The input goes through the file helper's content URI, while the output uses a plain
            // file URI.
            Uri inUri = HelperManager.getFileHelper().getUriForFile(this, inFile);//传入的文件
            Uri outUri = Uri.fromFile(outFile);//输出的文件
            intent.putExtra("crop", true);//开启剪裁
            intent.putExtra("aspectX", 1);//X方向上的比例
            intent.putExtra("aspectY", 1);//Y方向上的比例
            intent.putExtra("outputX", outWidth);//剪裁图片的宽
            intent.putExtra("outputY", outHeight);//剪裁图片的高
            intent.putExtra("scale", true);//是否保留比例
            // With return-data false, the cropped image is written to the output URI instead of
            // being returned inside the result intent.
            intent.putExtra("return-data", false);
            intent.setDataAndType(inUri, "image/*");
            // From Android N on, these grants let the receiving app read and write the content URI
            // passed in the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra("output", outUri);
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        }
        return intent;
    }


    /**
     * 获取打开相机的意图
     *
     * @param outFileDir  输出目录
     * @param outFileName 输出文件
     * @return
     */
    public Intent getIntentImageCamera(String outFileDir, String outFileName) {
        // Returns null when either the directory or the file name is empty.
        Intent intent = null;
        if (!(TextUtils.isEmpty(outFileDir) || TextUtils.isEmpty(outFileName))) {
            //调用相机
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            //准备好过度文件
            File file = HelperManager.getFileHelper().getFile(outFileDir, outFileName, true);
            Uri fileUri = HelperManager.getFileHelper().getUriForFile(this, file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // The output extra is added only when a file was obtained; otherwise the camera intent
            // carries no EXTRA_OUTPUT.
            if (file != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            }
        }
        return intent;
    }

    /**
     * 在子线程中运行，所有方法必须在子线程中调用完成
     *
     * @param childThread
     * @param successMainThread
     * @param errorMainThread
     */
    public void runThread(final ChildThread childThread, final Runnable successMainThread, final Runnable errorMainThread) {
        if (childThread != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // childThread.run executes on the new thread. Its boolean picks which callback
                    // is posted to mMasterHandler, which was created with the activity and so runs
                    // callbacks on that thread. A null callback for the taken branch means nothing
                    // is posted, and so does a destroyed activity, whose handler is null.
                    if (childThread.run()) {
                        Handler handler = getMyHandler();
                        if (successMainThread != null && handler != null) {
                            handler.post(successMainThread);
                        }
                    } else {
                        Handler handler = getMyHandler();
                        if (errorMainThread != null && handler != null) {
                            handler.post(errorMainThread);
                        }
                    }
                }
            });
            // Each call starts a new, unpooled thread; a null childThread starts nothing.
            thread.start();
        }
    }


    /**
     * 定时运行
     *
     * @param task   非空
     * @param delay  >=0
     * @param period > 0
     */
    public void schedule(TimerTask task, long delay, long period) {
        // Invalid arguments are ignored silently, with no error raised.
        if (task == null)
            return;
        if (delay < 0 || period <= 0)
            return;
        // An existing timer is cancelled, which drops every task scheduled earlier, and a fresh
        // one is made, since a cancelled Timer accepts no new tasks. Example: schedule(t1) then
        // schedule(t2) stops t1. Tasks run on the Timer's background thread, not the main thread.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = new Timer();
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimer.schedule(task, delay, period);
    }


    /**
     * 获取MetaData中的值
     *
     * @param key
     * @return
     */
    public Object getMetaData(String key) {
        // An empty key returns null at once.
        Object value = null;
        if (TextUtils.isEmpty(key))
            return value;
        try {
            // Reads this activity's manifest meta-data. A missing key yields null, and a lookup
            // failure is logged and also yields null.
            ActivityInfo ai = MyApplicationHelper.getMyApplicationHelper().getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                value = bundle.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("debug", "Dear developer. Don't forget to configure <meta-data android:name=\"" + key + "\" /> in your AndroidManifest.xml file.");
        }
        return value;
    }


    /**
     * 是否首次创建
     *
     * @return
     */
    public boolean isFirstCreate() {
        return mIsFirstCreate;
    }


    /**
     * handleMessage is empty, so sent Messages are dropped; the handler is used only for posting
     * Runnables. It binds to the Looper of the thread that builds the activity.
     */
    private class MasterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        }
    }

}
