/*
 * An app-owned subclass of Getui's PushService that adds no behaviour.
 */
package com.drarilin.publiclib.services;

import com.igexin.sdk.PushService;

public class GetuiPushService extends PushService {
}
