/*
 * Shows a loading animation, waits two seconds, then fetches app settings for this package and
 * copies them into static fields of Const and Ads that other screens read. Control runs from
 * onCreate to a one-shot timer, to loadSetting on the UI thread, to the Retrofit callback, and
 * then to start. start either opens MainActivity or, on a first launch, hands off to GetSngTask. A
 * failed or non-success request shows a toast and still opens MainActivity, with the Const and Ads
 * fields left unchanged by this code.
 */
package com.talnoria.videotekaonline.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.greenfrvr.rubberloader.RubberLoaderView;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.api.RestAdapter;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.models.Settings;
import com.talnoria.videotekaonline.tasks.GetSngTask;
import com.talnoria.videotekaonline.tools.PrefManager;
import com.talnoria.videotekaonline.tools.Tools;
import com.onesignal.OneSignal;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    @BindView(R.id.loader1)
    RubberLoaderView loaderView;
    /**
     * Created in onCreate and read only by start, to fetch the first-launch flag.
     */
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        prefManager = new PrefManager(this);

        // The language comes from the device locale, lower-cased. An empty code falls back to
        // "en", and the result is also passed to OneSignal for the current user.
        Const.language = getResources().getConfiguration().locale.getLanguage().toLowerCase();
        if (Const.language.equals("")) {
            Const.language = "en";
        }
        OneSignal.getUser().setLanguage(Const.language);

        try {
            // If the package lookup fails, the stack trace is printed and Const.currentVersionCode
            // keeps its previous value, which start later sends in its query.
            Const.currentVersionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        loaderView.startLoading();

        // The TimerTask runs on the timer's own background thread, so loadSetting is posted to the
        // UI thread. Cancelling the timer after this single run ends that thread.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                SplashActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        loadSetting();
                    }
                });
                t.cancel();
            }
        }, 2000);
    }

    private void loadSetting() {
        // enqueue runs the request asynchronously. On Android, Retrofit delivers both callbacks on
        // the main thread, so the Toast and startActivity calls inside them run on the UI thread.
        RestAdapter.createAPI("https://api.example/admin/").getSettingsApp(getPackageName()).enqueue(new Callback<Settings>() {
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                try {
                    // Only a successful response with a parsed body is used. Anything else is
                    // routed to onFailure with a null throwable, which onFailure does not read.
                    if (response.isSuccessful() && response.body() != null) {
                        Settings settings = response.body();

                        // All settings are copied into static state before start runs, so any
                        // screen opened afterwards sees them.
                        Const.zonaApiBaseUrl = settings.baseUrlApi;
                        Const.zonaSourceType = settings.zonaSourceType;
                        Const.policy = settings.policy;
                        Const.link = settings.link;
                        Const.userAgent = settings.userAgentFromSettings;
                        Const.showStartMessage = settings.showStartMessage;
                        Const.startMessage = settings.startMessage;

                        // ADS
                        Ads.isAds = settings.ads;
                        Ads.isYandex = settings.yandexAds;
                        Ads.isBanner = settings.showBanner;
                        Ads.isInter = settings.showInter;
                        Ads.isNative = settings.showNative;
                        Ads.isOpen = settings.showAppOpenAds;
                        Ads.yandexBannerId = settings.yandexBannerId;
                        Ads.yandexInterId = settings.yandexInterId;
                        Ads.yandexNativeId = settings.yandexNativeId;
                        Ads.yandexOpenId = settings.yandexAppOpenId;
                        Ads.interInterval = settings.interCount;

                        // OTHER
                        Const.email = settings.devmail;
                        Const.marketUrl = settings.marketurl;
                        Const.shareMode = settings.sharedMode;

                        Const.linkNewVersion = settings.linkNewVersion;
                        Const.changeLog = settings.changeLog;
                        Const.checkNewVersion = settings.checkNewVersion;
                        Const.versionCodeFromServer = settings.versionCode;

                        Const.allohaApiKey = settings.allohaApiKey;
                        Const.domenAllohaApi = settings.allohaDomenApi;
                        Const.kinoboxApiKey = settings.kinoboxApiKey;
                        Const.domenKinoboxApi = settings.kinoboxDomenApi;
                        Const.isAllohaLinks = settings.isAlloha;
                        Const.isVideoCdnLinks = settings.isVideoCdn;
                        Const.isKinoboxLinks = settings.isKinobox;
                        Const.isVibixLinks = settings.isVibix;
                        Const.isAllohaKinoboxLinks = settings.isAllohaKinobox;
                        Const.isVideoCdnKinoboxLinks = settings.isVideoCdnKinobox;

                        Const.urlApiKinopoisk = settings.urlKinopoiskApi;
                        Const.urlApiKinopoiskForStaff = settings.urlKinopoiskApiStaff;
                    } else {
                        // an error answer is a settings failure as well
                        onFailure(call, null);
                        return;
                    }

                    // Reached only on the success path, after every field has been copied.
                    start();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(Call<Settings> call, Throwable throwable) {
                // Both a network failure and a non-success response end here: the user sees an
                // error toast, and the app continues to MainActivity without the new settings.
                Toast.makeText(SplashActivity.this, getString(R.string.msg_toast_error_loading), Toast.LENGTH_SHORT).show();
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        });
    }

    private void start() {
        // The "first" preference defaults to true when absent, so a fresh install takes the
        // GetSngTask branch. This class only reads the flag and never writes it.
        Const.isFirstLaunch = prefManager.getBoolean("first", true);
        if (Const.isFirstLaunch) {
            // The URL is Const.link passed through Tools.decode, with the package name, the
            // version code read in onCreate and Const.market appended as query parameters.
            new GetSngTask(this).execute(Tools.decode(Const.link) + "?pakage=" + getPackageName() + "&version=" + Const.currentVersionCode + "&market=" + Const.market);
        } else {
            // finish removes the splash from the back stack, so pressing Back in MainActivity does
            // not return here.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
