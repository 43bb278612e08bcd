/*
 * Keeps one static instance of the app and the login data in a private SharedPreferences file. On
 * startup it also sets up the view-inflation library and the push SDK. onCreate must run before
 * getInstance or any preference method is used, because it assigns mInstance and preferences;
 * until then getInstance returns null and the preference methods have no file to read. When a push
 * notification is tapped and its extra data has an "idks" key, that value is sent as an
 * EventsBus.IdKs event on the shared GlobalBus.
 */
package com.talnoria.videotekaonline;

import android.app.Application;
import android.content.SharedPreferences;

import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationClickEvent;
import com.onesignal.notifications.INotificationClickListener;
import com.talnoria.videotekaonline.tools.EventsBus;
import com.talnoria.videotekaonline.tools.GlobalBus;

import org.json.JSONObject;

import io.github.inflationx.viewpump.ViewPump;

/**
 * The application: keeps the login state and starts the push SDK. An opened notification that
 * carries "idks" is posted on GlobalBus, where MainActivity opens that video's details.
 */
public class MyApplication extends Application {

    private static final String ONESIGNAL_APP_ID = "videoteka-onesignal-app-id";

    /**
     * All the keys below live in this one preferences file, so clearing the file removes the whole
     * login state at once.
     */
    private static final String PREF_NAME = "user_login";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_TYPE = "login_type";

    private static MyApplication mInstance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored statically so code that has no Context can reach the preferences through
        // getInstance.
        mInstance = this;
        preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // The activities wrap their base context with ViewPumpContextWrapper.
        ViewPump.init(ViewPump.builder().build());

        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);
        OneSignal.getNotifications().addClickListener(new INotificationClickListener() {
            @Override
            public void onClick(INotificationClickEvent event) {
                JSONObject data = event.getNotification().getAdditionalData();
                // A notification with no extra data, or with extra data but no idks key, is
                // ignored and nothing is posted.
                if (data != null && data.has("idks")) {
                    EventsBus.IdKs idKs = new EventsBus.IdKs();
                    idKs.idks = data.optString("idks");
                    GlobalBus.getBus().post(idKs);
                }
            }
        });
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public boolean isUserLogin() {
        // Returns false when nothing was ever saved, for example on the first launch.
        return preferences.getBoolean(KEY_IS_LOGIN, false);
    }

    public void saveIsLogin(boolean isLogin) {
        // apply writes to disk in the background, but the new value is visible to isUserLogin at
        // once through the in-memory copy.
        preferences.edit().putBoolean(KEY_IS_LOGIN, isLogin).apply();
    }

    /**
     * The three values go into one edit, so they are written together. The login flag is kept
     * separately by saveIsLogin and is not touched here.
     */
    public void saveLogin(String userId, String name, String email) {
        preferences.edit()
                .putString(KEY_USER_ID, userId)
                .putString(KEY_USER_NAME, name)
                .putString(KEY_USER_EMAIL, email)
                .apply();
    }

    public String getLoginUserId() {
        return preferences.getString(KEY_USER_ID, "");
    }

    public void saveType(String type) {
        preferences.edit().putString(KEY_TYPE, type).apply();
    }
}
