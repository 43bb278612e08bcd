/*
 * Stand-in for com.onesignal.user.IUserManager of the OneSignal push SDK (an interface there).
 * This is not the SDK: a class that keeps what the app tells it (language, e-mails) in fields a
 * test can read; nothing is sent anywhere.
 */
package com.onesignal.user;

import com.onesignal.user.subscriptions.IPushSubscription;

import java.util.ArrayList;
import java.util.List;

public class IUserManager {

    /** Stand-in only: the last language set. */
    public String language;
    /** Stand-in only: the e-mails added, in order. */
    public final List<String> emails = new ArrayList<>();

    private final IPushSubscription pushSubscription = new IPushSubscription();

    public void setLanguage(String language) {
        this.language = language;
    }

    public void addEmail(String email) {
        emails.add(email);
    }

    public IPushSubscription getPushSubscription() {
        return pushSubscription;
    }
}
