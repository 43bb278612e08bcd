/*
 * Stand-in for com.onesignal.notifications.INotification of the OneSignal push SDK. This is not
 * the SDK: only the getter MyApplication reads.
 */
package com.onesignal.notifications;

import org.json.JSONObject;

public interface INotification {
    JSONObject getAdditionalData();
}
