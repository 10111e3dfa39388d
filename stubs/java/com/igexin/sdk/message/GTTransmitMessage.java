/* Stand-in for the Getui push SDK (not served): a transparent message. */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] mPayload;

    public GTTransmitMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
