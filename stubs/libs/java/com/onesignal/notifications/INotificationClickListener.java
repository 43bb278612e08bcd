/*
 * Stand-in for com.onesignal.notifications.INotificationClickListener of the OneSignal push SDK.
 * This is not the SDK: the callback MyApplication implements to hear a notification being opened.
 */
package com.onesignal.notifications;

public interface INotificationClickListener {
    void onClick(INotificationClickEvent event);
}
