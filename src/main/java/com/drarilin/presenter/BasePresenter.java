/*
 * Base for presenters that forwards request lifecycle events to an IBaseListener, but only while
 * the owner is alive. The owner is the fragment when one was given, otherwise the context.
 * Subclasses call before when a request starts and sucess or error when it ends. setParms stores a
 * map that is attached to the listener just before each sucess or error callback.
 */
package com.drarilin.presenter;

import android.content.Context;

import com.drarilin.publiclib.utils.BaseFragment;

import java.util.Map;

import my.function_library.HelperClass.HelperManager;

public abstract class BasePresenter {
    private Map<String, String> mParms;
    private Context mContext;
    private BaseFragment mBaseFragment;
    private IBaseListener mIBaseListener;

    public BasePresenter(BaseFragment baseFragment, Context context, IBaseListener iBaseListener) {
        mBaseFragment = baseFragment;
        mContext = context;
        mIBaseListener = iBaseListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setParms(Map<String, String> parms) {
        this.mParms = parms;
    }

    public IBaseListener getIBaseListener() {
        return mIBaseListener;
    }

    public void setIBaseListener(IBaseListener IBaseListener) {
        mIBaseListener = IBaseListener;
    }

    public void before(String methodName) {
        // A non-null fragment decides alone; the context's destroyed state is checked only when no
        // fragment was passed, and a null listener drops every event.
        if (mIBaseListener != null && ((mBaseFragment != null && !mBaseFragment.isDestroy()) || (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)))) {
            mIBaseListener.before(methodName);
        }
    }

    public void sucess(String methodName, String response) {
        if (mIBaseListener != null && ((mBaseFragment != null && !mBaseFragment.isDestroy()) || (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)))) {
            // before does not pass the parms; they reach the listener only together with the
            // result.
            mIBaseListener.setParms(mParms);
            mIBaseListener.sucess(methodName, response);
        }
    }

    public void error(String methodName, Exception error) {
        if (mIBaseListener != null && ((mBaseFragment != null && !mBaseFragment.isDestroy()) || (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)))) {
            mIBaseListener.setParms(mParms);
            mIBaseListener.error(methodName, error);
        }
    }
}
