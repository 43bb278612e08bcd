/*
 * Stand-in for com.onesignal.OneSignal of the OneSignal push SDK (not served by the registry; the
 * push service is not rebuilt). This is not the SDK: it keeps what the app tells it and sends
 * nothing anywhere. Written from its callers (MyApplication, SplashActivity, SettingsActivity,
 * MyTaskLoginNormal).
 *
 * What a test reads: OneSignal.appId (set by initWithContext), OneSignal.getUser().language,
 * OneSignal.getUser().emails, OneSignal.getUser().getPushSubscription().optedIn (null until
 * optIn or optOut is called).
 * What a test does: OneSignal.simulateNotificationOpened(additionalData) hands every click
 * listener an event whose notification carries that data, as a user opening a push would.
 * initWithContext starts from a fresh state (the app calls it once, in MyApplication.onCreate).
 */
package com.onesignal;

import android.content.Context;

import com.onesignal.notifications.INotification;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;
import com.onesignal.notifications.INotificationsManager;
import com.onesignal.user.IUserManager;

import org.json.JSONObject;

public class OneSignal {

    /** Stand-in only: the app id given to initWithContext. */
    public static String appId;

    private static IUserManager user = new IUserManager();
    private static INotificationsManager notifications = new INotificationsManager();

    public static void initWithContext(Context context, String appId) {
        OneSignal.appId = appId;
        user = new IUserManager();
        notifications = new INotificationsManager();
    }

    public static IUserManager getUser() {
        return user;
    }

    public static INotificationsManager getNotifications() {
        return notifications;
    }

    /** Stand-in only: a push carrying additionalData is opened by the user. */
    public static void simulateNotificationOpened(JSONObject additionalData) {
        INotification notification = () -> additionalData;
        INotificationClickEvent event = () -> notification;
        for (INotificationClickListener listener : notifications.clickListeners) {
            listener.onClick(event);
        }
    }
}
