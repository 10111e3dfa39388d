/* Stand-in for the Getui push SDK (not served): a command result. */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String mValue;

    public UnBindAliasCmdMessage(String value) {
        super(10011);
        mValue = value;
    }

    public String getCode() {
        return mValue;
    }
}
