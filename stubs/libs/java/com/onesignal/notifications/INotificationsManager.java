/*
 * Stand-in for com.onesignal.notifications.INotificationsManager of the OneSignal push SDK (an
 * interface there). This is not the SDK: a class that keeps the click listeners the app adds, for
 * OneSignal.simulateNotificationOpened.
 */
package com.onesignal.notifications;

import java.util.ArrayList;
import java.util.List;

public class INotificationsManager {

    /** Stand-in only: the listeners added, in order. */
    public final List<INotificationClickListener> clickListeners = new ArrayList<>();

    public void addClickListener(INotificationClickListener listener) {
        clickListeners.add(listener);
    }
}
