/* Stand-in for the Getui push SDK (not served): a command result. */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String mValue;

    public SetTagCmdMessage(String value) {
        super(10009);
        mValue = value;
    }

    public String getCode() {
        return mValue;
    }
}
