/*
 * Base class for presenters that forwards request lifecycle events (before, success, error), each
 * tagged with a method name, to an IBaseListener, but only while the owner is still alive. The
 * owner is the BaseFragment when one was given; otherwise the Context is checked through the
 * context helper. On success and error the stored parameter map is handed to the listener first,
 * so the listener can read it through getParms during that callback.
 */
package com.drarilin.publiclib.presenter;

import android.content.Context;

import com.drarilin.publiclib.utils.BaseFragment;

import java.util.Map;

import my.function_library.HelperClass.HelperManager;

public abstract class BasePresenter {

    private Context mContext;
    private IBaseListener mIBaseListener;
    /**
     * Passed to the listener just before each success or error callback; null until setParms is
     * called.
     */
    private Map<String, String> mParms;
    private BaseFragment mBaseFragment;


    public BasePresenter(BaseFragment baseFragment, Context con, IBaseListener iBaseListener) {
        mBaseFragment = baseFragment;
        mContext = con;
        mIBaseListener = iBaseListener;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setParms(Map<String, String> parms) {
        this.mParms = parms;
    }

    public IBaseListener getIBaseListener() {
        return mIBaseListener;
    }

    public void setIBaseListener(IBaseListener listener) {
        this.mIBaseListener = listener;
    }

    /**
     * With no listener the event is dropped, and it is also dropped silently when the owner is
     * destroyed.
     */
    public void before(String methodName) {
        if (mIBaseListener != null) {
            // A given fragment alone decides liveness and the Context is then not checked; only
            // without a fragment does the Context's destroyed state decide.
            if (mBaseFragment != null && !mBaseFragment.isDestroy()) {
                mIBaseListener.before(methodName);
            } else if (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)){
                mIBaseListener.before(methodName);
            }
        }
    }

    public void sucess(String methodName, String result) {
        if (mIBaseListener != null) {
            if (mBaseFragment != null && !mBaseFragment.isDestroy()) {
                // Parameters are pushed first so that getParms returns them inside the sucess
                // callback.
                mIBaseListener.setParms(mParms);
                mIBaseListener.sucess(methodName, result);
            } else if (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)){
                mIBaseListener.setParms(mParms);
                mIBaseListener.sucess(methodName, result);
            }
        }
    }

    public void error(String methodName, Exception error) {
        if (mIBaseListener != null) {
            if (mBaseFragment != null && !mBaseFragment.isDestroy()) {
                // Same order as in sucess: parameters first, then the callback.
                mIBaseListener.setParms(mParms);
                mIBaseListener.error(methodName, error);
            } else if (mBaseFragment == null && !HelperManager.getContextHelper().isDestroyed(mContext)){
                mIBaseListener.setParms(mParms);
                mIBaseListener.error(methodName, error);
            }
        }
    }
}
