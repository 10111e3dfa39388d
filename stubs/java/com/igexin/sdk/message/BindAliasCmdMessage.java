/* Stand-in for the Getui push SDK (not served): a command result. */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final String mValue;

    public BindAliasCmdMessage(String value) {
        super(10010);
        mValue = value;
    }

    public String getCode() {
        return mValue;
    }
}
