/*
 * Stand-in for the Getui push SDK's PushManager (not served; its push server can't be reached).
 * It keeps the registered intent service. deliverPayload and
 * deliverCommandResult hand a payload or a command result to that service, as the push server
 * would.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public class PushManager {
    private static PushManager sInstance;

    private Class<? extends GTIntentService> mIntentService;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) sInstance = new PushManager();
        return sInstance;
    }

    public <T extends PushService> void initialize(Context context, Class<T> userServiceName) {
        context.startService(new Intent(context, userServiceName));
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
        mIntentService = userIntentService;
    }

    /** Unbinding always succeeds here; the result reaches the intent service as from the server. */
    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        return deliverCommandResult(context, new UnBindAliasCmdMessage("0"));
    }

    /** Starts the registered intent service with a transparent message. */
    public boolean deliverPayload(Context context, byte[] payload) {
        return deliver(context, new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    /** Starts the registered intent service with a command result. */
    public boolean deliverCommandResult(Context context, GTCmdMessage message) {
        return deliver(context, new Intent().putExtra(GTIntentService.EXTRA_COMMAND, message));
    }

    private boolean deliver(Context context, Intent intent) {
        if (mIntentService == null) return false;
        intent.setClass(context, mIntentService);
        return context.startService(intent) != null;
    }
}
