/*
 * Stand-in for com.onesignal.user.subscriptions.IPushSubscription of the OneSignal push SDK (an
 * interface there). This is not the SDK: a class that keeps the last opt-in choice in a field a
 * test can read; nothing is sent anywhere.
 */
package com.onesignal.user.subscriptions;

public class IPushSubscription {

    /** Stand-in only: true after optIn, false after optOut, null before either. */
    public Boolean optedIn;

    public void optIn() {
        optedIn = true;
    }

    public void optOut() {
        optedIn = false;
    }
}
