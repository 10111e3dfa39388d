/* Stand-in for the Getui push SDK (not served): a command result. */
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String mValue;

    public FeedbackCmdMessage(String value) {
        super(10006);
        mValue = value;
    }

    public String getResult() {
        return mValue;
    }
}
