/*
 * Stand-in for com.onesignal.notifications.INotificationClickEvent of the OneSignal push SDK.
 * This is not the SDK: only the getter MyApplication reads.
 */
package com.onesignal.notifications;

public interface INotificationClickEvent {
    INotification getNotification();
}
