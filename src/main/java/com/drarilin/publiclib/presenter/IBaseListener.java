/*
 * Callback contract that receives a request's start, raw string result or exception, each tagged
 * with the method name, and holds the parameter map its presenter sets before result callbacks.
 */
package com.drarilin.publiclib.presenter;

import java.util.Map;

public abstract class IBaseListener {

    private Map<String, String> mParms;

    public void setParms(Map<String, String> parms) {
        mParms = parms;
    }

    public Map<String, String> getParms(){
        return mParms;
    }

    public abstract void before(String methodName);

    public abstract void sucess(String methodName, String result);

    public abstract void error(String methodName, Exception error);

}
