/*
 * Loads and shows banner, native, interstitial and app-open ads through the Yandex mobile ads SDK.
 * Everything is driven by static switches and unit ids that other code fills in before the first
 * call. Each of the four load methods checks the master switches through isOn and then its own
 * kind switch, and runs initialize before building a loader. Loaded interstitial and app-open ads
 * wait in static fields until showInter or showAppOpenAd uses them, so that state is shared across
 * activities. Banners and native ads are not stored; each load puts a fresh view into the caller's
 * container.
 */
package com.talnoria.videotekaonline.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

/**
 * The app's ads, all through the Yandex SDK. SplashActivity copies the settings into the fields
 * below. Nothing is loaded or shown unless isAds and isYandex are on, and then each kind only when
 * its own flag is on.
 */
public class Ads {

    private static final String TAG = "Ads";

    public static boolean isAds = false;
    public static boolean isYandex = false;
    public static boolean isBanner = false;
    public static boolean isInter = false;
    public static boolean isNative = false;
    public static boolean isOpen = false;

    public static String yandexBannerId = "";
    public static String yandexInterId = "";
    public static String yandexNativeId = "";
    public static String yandexOpenId = "";

    /** The interstitial is shown on every interInterval-th call of showInter. */
    public static int interInterval = 0;
    /** Calls of showInter since the last show attempt. */
    public static int interCounter = 0;

    /** Null until an app-open ad has loaded; cleared by clearAppOpenAd. */
    public static AppOpenAd mAppOpenAd = null;
    private static InterstitialAd mInterstitialAd = null;
    private static boolean isInitialized = false;

    /**
     * Both master switches must be on; if either one is off, every kind of ad is disabled.
     */
    private static boolean isOn() {
        return isAds && isYandex;
    }

    private static void initialize(Context context) {
        // The flag is set before the SDK call, so a second call made while initialization is still
        // running does not start it again. The completion callback only logs.
        if (!isInitialized) {
            isInitialized = true;
            MobileAds.initialize(context.getApplicationContext(), () -> Log.d(TAG, "Yandex ads initialized"));
        }
    }

    /** Puts a banner into the container and loads it. */
    public static void loadBannerAd(Activity activity, ViewGroup container) {
        if (!isOn() || !isBanner) {
            return;
        }
        initialize(activity);

        // Converts the screen width from pixels to dp, so the sticky banner spans the full width.
        // For example, 1080 px at density 2.75 gives 392.7, which rounds to 393.
        int widthDp = Math.round(activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density);
        BannerAdView bannerAdView = new BannerAdView(activity);
        bannerAdView.setAdUnitId(yandexBannerId);
        bannerAdView.setAdSize(BannerAdSize.stickySize(activity, widthDp));
        // Only a failed load is acted on, by logging it; the other callbacks are left empty.
        bannerAdView.setBannerAdEventListener(new BannerAdEventListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                logError("banner", error);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onReturnedToApplication() {
            }

            @Override
            public void onImpression(ImpressionData impressionData) {
            }
        });
        // Clearing first means the container holds just one banner when this is called again for
        // the same container.
        container.removeAllViews();
        container.addView(bannerAdView);
        bannerAdView.loadAd(new AdRequest.Builder().build());
    }

    /** Loads an interstitial for showInter. */
    public static void loadInter(Activity activity) {
        if (!isOn() || !isInter) {
            return;
        }
        initialize(activity);

        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(activity);
        interstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // Replaces any earlier interstitial that was never shown; showInter then shows
                // this one.
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                logError("interstitial", error);
            }
        });
        interstitialAdLoader.loadAd(new AdRequestConfiguration.Builder(yandexInterId).build());
    }

    /**
     * Counts the calls and on every interInterval-th one shows the loaded interstitial, then loads
     * the next. With none loaded, a new load starts for a later call.
     */
    public static void showInter(AppCompatActivity activity) {
        if (!isOn() || !isInter) {
            return;
        }
        // Example with interInterval 3: the first two calls only count, and the third resets the
        // counter to 0 and reaches the show step. With interInterval 0 or 1, every call reaches
        // the show step.
        interCounter++;
        if (interCounter < interInterval) {
            return;
        }
        // The counter is reset even when no ad is loaded, so a missing ad means a full interval
        // passes before the next show attempt.
        interCounter = 0;
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            // The field is cleared after showing so the same ad object is not shown again. The
            // reload below fills it again if that load succeeds.
            mInterstitialAd = null;
        }
        loadInter(activity);
    }

    /** Puts a native ad view into the container and loads an ad for it. */
    public static void loadNativeAds(Activity activity, ViewGroup container) {
        if (!isOn() || !isNative) {
            return;
        }
        initialize(activity);

        // The view is added before the ad arrives, so it stays in the container with no content if
        // the load fails.
        NativeBannerView nativeBannerView = new NativeBannerView(activity);
        container.removeAllViews();
        container.addView(nativeBannerView);

        NativeAdLoader nativeAdLoader = new NativeAdLoader(activity);
        nativeAdLoader.setNativeAdLoadListener(new NativeAdLoadListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                nativeBannerView.setAd(nativeAd);
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                logError("native", error);
            }
        });
        nativeAdLoader.loadAd(new NativeAdRequestConfiguration.Builder(yandexNativeId).build());
    }

    /** Loads an app-open ad into mAppOpenAd. */
    public static void loadAppOpenAd(Activity activity) {
        if (!isOn() || !isOpen) {
            return;
        }
        initialize(activity);

        AppOpenAdLoader appOpenAdLoader = new AppOpenAdLoader(activity);
        appOpenAdLoader.setAdLoadListener(new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                // The ad is only stored here; showAppOpenAd shows it later and clearAppOpenAd
                // releases it.
                mAppOpenAd = appOpenAd;
            }

            @Override
            public void onAdFailedToLoad(AdRequestError error) {
                logError("app open", error);
            }
        });
        appOpenAdLoader.loadAd(new AdRequestConfiguration.Builder(yandexOpenId).build());
    }

    /** Shows the loaded app-open ad, if there is one. */
    public static void showAppOpenAd(Activity activity) {
        if (!isOn() || !isOpen) {
            return;
        }
        // Showing does not clear the field or start a new load; the same ad stays in mAppOpenAd
        // until clearAppOpenAd runs.
        if (mAppOpenAd != null) {
            mAppOpenAd.show(activity);
        }
    }

    /** Releases the app-open ad. */
    public static void clearAppOpenAd() {
        // This runs no matter how the ad switches are set.
        if (mAppOpenAd != null) {
            // The listener is detached before the reference is dropped, so the released ad no
            // longer calls back into a listener set on it elsewhere.
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }

    private static void logError(String kind, AdRequestError error) {
        // Failures are only logged. Nothing here retries the load; callers such as showInter start
        // the next load themselves.
        Log.d(TAG, kind + " ad not loaded: " + error.getCode() + " " + error.getDescription());
    }
}
