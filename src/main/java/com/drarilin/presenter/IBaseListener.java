/*
 * Callback base for presenter requests that also holds the request's parameter map. The presenter
 * sets the map right before calling sucess or error, so getParms can read it inside those
 * callbacks.
 */
package com.drarilin.presenter;

import java.util.Map;

public abstract class IBaseListener {
    private Map<String, String> mParms;

    public void setParms(Map<String, String> parms) {
        this.mParms = parms;
    }

    public Map<String, String> getParms() {
        return this.mParms;
    }

    /**
     * 网络请求开始前调用
     */
    public abstract void before(String methodName);

    /**
     * 网络请求异常
     */
    public abstract void error(String methodName, Exception e);

    /**
     * 网络请求成功,不代表逻辑成功
     */
    public abstract void sucess(String methodName, String response);
}
