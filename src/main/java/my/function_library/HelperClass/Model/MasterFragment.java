/*
 * Base QMUI fragment that hands dialog, toast, handler and fragment-lookup calls to its host
 * activity, which must be a MasterActivity for the casts to succeed. Dialog calls pass this
 * fragment's class name so the host can group dialogs by it. Every forwarding and navigation
 * method first checks getActivity and does nothing, or returns null, while detached. mIsDestroy
 * records that onDestroy has run.
 */
package my.function_library.HelperClass.Model;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public abstract class MasterFragment extends QMUIFragment{

    private boolean mIsDestroy = false;

    @Override
    protected int backViewInitOffset() {
        // The swipe-back offset is 100 dp converted to pixels for this context.
        return QMUIDisplayHelper.dp2px(getContext(), 100);
    }

    /*--------------------------------------------------------------*/
    /*---------------------------弹框----------------------------*/
    /*--------------------------------------------------------------*/
    public Dialog showLoadingDialog(){
        if(getActivity() == null) return null;
        // Every instance of the same fragment class uses the same class name as its dialog key.
        return ((MasterActivity)getActivity()).showLoadingDialog(getClass().getName());
    }

    public Dialog showTipDialog(int iconType, CharSequence tipWord, boolean cancelable){
        if(getActivity() == null) return null;
        return ((MasterActivity)getActivity()).showTipDialog(getClass().getName(), iconType, tipWord, cancelable);
    }

    public CustomDialog showLoadingCustomDialog(){
        // Same as the one-argument version with an empty message.
        return showLoadingCustomDialog("");
    }

    /*自定义等待框*/
    public CustomDialog showLoadingCustomDialog(String message){
        if(getActivity() == null) return null;
        return ((MasterActivity)getActivity()).showLoadingCustomDialog(getClass().getName(), message);
    }

    public CustomDialog showCustomDialog(String title, String message, boolean isCancel, int resource)
    {
        if(getActivity() == null) return null;
        return ((MasterActivity)getActivity()).showCustomDialog(getClass().getName(), title, message, isCancel, resource);
    }

    public void dismissAllDialog(){
        if(getActivity() == null) return;
        ((MasterActivity)getActivity()).dismissAllDialog(getClass().getName());
    }

    public void dismissDialog(Dialog dialog){
        if(getActivity() == null) return;
        ((MasterActivity)getActivity()).dismissDialog(getClass().getName(), dialog);
    }

    public void dismissDialog(){
        if(getActivity() == null) return;
        ((MasterActivity)getActivity()).dismissDialog(getClass().getName());
    }


    /*--------------------------------------------------------------*/
    /*---------------------------消息提示框----------------------------*/
    /*--------------------------------------------------------------*/
    /*显示短信息*/
    public void showToastShort(CharSequence msg){
        if(getActivity() == null) return;
        ((MasterActivity)getActivity()).showToastShort(msg);
    }

    /*显示长时间*/
    public void showToastLong(CharSequence msg){
        if(getActivity() == null) return;
        ((MasterActivity)getActivity()).showToastLong(msg);
    }




    public QMUIFragment findFragmentByTag(String tag) {
        // An empty tag gives null without asking the activity.
        if(getActivity() == null || TextUtils.isEmpty(tag)) return null;
        return ((MasterActivity) getActivity()).findFragmentByTag(tag);
    }

    /**
     * Defaults to false, and onBackPressed does nothing; subclasses override them.
     */
    public boolean isBackPressed(){
        return false;
    }

    public void onBackPressed(){


    }

    public Handler getMyHandler(){
        // Null while detached, so callers must check the result.
        if(getActivity() == null) return null;
        return ((MasterActivity)getActivity()).getMyHandler();
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so anything that call triggers already sees true; nothing
        // resets it.
        mIsDestroy = true;
        super.onDestroy();
    }

    /*-----------------------------重写函数-----------------------*/
    @Override
    protected void popBackStack() {
        if(getActivity() == null) return;
        super.popBackStack();
    }

    public void popBackStack(Class<? extends QMUIFragment> clazz) {
        if(getActivity() == null) return;
        // Pops the host activity's back stack back to the given fragment class.
        getBaseFragmentActivity().popBackStack(clazz);
    }

    public void popBackStackInclusive(Class<? extends QMUIFragment> clazz) {
        if(getActivity() == null) return;
        getBaseFragmentActivity().popBackStackInclusive(clazz);
    }

    public void finish(){
        if(getActivity() == null) return;
        // Finishes the host activity, not just this fragment.
        getBaseFragmentActivity().finish();
    }

}
