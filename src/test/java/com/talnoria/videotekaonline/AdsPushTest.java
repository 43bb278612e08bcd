/*
 * Walks the app across its screens with ad SDK classes that record every requested ad unit id, and
 * opens simulated push notifications. The static id list and the interstitial counter are reset
 * before each test, since otherwise counts would carry over from one test to the next. The helpers
 * count requests per unit id, take the first child of an ad container as the ad (null when the
 * container is empty), and tap a laid-out card of the main list. The tests check which ad views
 * appear where, the request counts, the interstitial cadence, the ads-off setting and a push that
 * opens a video.
 */
package com.talnoria.videotekaonline;

import static com.talnoria.videotekaonline.AccountTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OneSignal;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.SettingsActivity;
import com.talnoria.videotekaonline.activity.UserLoginActivity;
import com.talnoria.videotekaonline.activity.VideoDetailsActivity;
import com.talnoria.videotekaonline.ads.Ads;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.nativeads.template.NativeBannerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Ads through the ad SDK stand-in, and push through the push SDK stand-in. */
public class AdsPushTest extends AppTestBase {

    @Before
    public void resetAds() {
        MobileAds.requestedAdUnitIds.clear();
        Ads.interCounter = 0;
    }

    private static int requested(String adUnitId) {
        return Collections.frequency(MobileAds.requestedAdUnitIds, adUnitId);
    }

    private static Object ad(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        // A container is taken to hold its ad as child 0; an empty one gives null, which the
        // ads-off test asserts.
        return group.getChildCount() == 0 ? null : group.getChildAt(0);
    }

    /** Taps the video at this position of the list shown. */
    private static void tapVideo(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recyclerViewVideo);
        // getChildAt takes the index among the rows laid out, not an adapter position, so only
        // visible cards can be tapped.
        list.getChildAt(position).findViewById(R.id.cardVideoView).performClick();
    }

    @Test
    public void adsOnEveryScreenAndNoFill() {
        // Turns the app-open ad on, so its unit is asked for once alongside the banners.
        server.settings.addProperty("show_yandex_appopen_ads", true);
        MainActivity main = launch();
        assertTrue(ad(main, R.id.relativeLayoutAd) instanceof BannerAdView);
        tapVideo(main, 0);
        VideoDetailsActivity details = next(main);
        waitFor(() -> ad(details, R.id.nativeAd) instanceof NativeBannerView);
        assertTrue(ad(details, R.id.relativeLayoutAd) instanceof BannerAdView);
        drawer(main, "Настройки");
        SettingsActivity settings = next(main);
        assertTrue(ad(settings, R.id.relativeLayoutAd) instanceof BannerAdView);
        drawer(main, "Войти в аккаунт");
        UserLoginActivity login = next(main);
        assertTrue(ad(login, R.id.relativeLayoutAd) instanceof BannerAdView);

        // Four banners for main, details, settings and login, one native ad for details, and one
        // app-open ad.
        assertEquals(4, requested("demo-banner-id"));
        assertEquals(1, requested("demo-native-id"));
        assertEquals(1, requested("demo-appopen-id"));
        idle(500);   // every load has had its no-fill
        assertNull(Ads.mAppOpenAd);
        // Without any fill, details still loads its title, the main list keeps its items and no
        // screen finishes.
        waitFor(() -> !((TextView) details.findViewById(R.id.text_view_activity_movie_title)).getText().toString().isEmpty());
        assertTrue(count(main.findViewById(R.id.recyclerViewVideo)) > 0);
        assertFalse(main.isFinishing() || details.isFinishing() || login.isFinishing());
    }

    @Test
    public void appOpenAdObserverGoesWithItsMainActivity() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // The process lifecycle is a LifecycleRegistry, so its observer count shows that
        // MainActivity adds exactly one observer and removes it when destroyed; without the
        // removal each launch would leave one behind.
        int before = process.getObserverCount();
        ActivityController<MainActivity> main = MainScreenRulesTest.start();
        assertEquals(before + 1, process.getObserverCount());
        main.pause().stop().destroy();
        assertEquals(before, process.getObserverCount());
    }

    @Test
    public void interstitialOnEveryInterIntervalthTap() {
        MainActivity main = launch();
        // With an interval of 3, one interstitial loads at launch, taps one and two raise the
        // counter to 2, and tap three resets it to 0 and loads the next, so requests go 1, 1, 2.
        assertEquals(3, Ads.interInterval);
        assertEquals(1, requested("demo-interstitial-id"));
        tapVideo(main, 0);
        tapVideo(main, 1);
        assertEquals(2, Ads.interCounter);
        assertEquals(1, requested("demo-interstitial-id"));
        tapVideo(main, 2);
        assertEquals(0, Ads.interCounter);
        assertEquals(2, requested("demo-interstitial-id"));   // none filled: the next one is loaded
    }

    @Test
    public void adsOffTouchNoLoader() {
        // With ads off, no container gets a child, taps leave the counter at 0 and no ad unit is
        // requested at all.
        server.settings.addProperty("ads", false);
        MainActivity main = launch();
        tapVideo(main, 0);
        VideoDetailsActivity details = next(main);
        tapVideo(main, 1);
        tapVideo(main, 2);
        drawer(main, "Войти в аккаунт");
        UserLoginActivity login = next(main);
        // Gives any late load time to run before the checks.
        idle(300);
        assertNull(ad(main, R.id.relativeLayoutAd));
        assertNull(ad(details, R.id.relativeLayoutAd));
        assertNull(ad(details, R.id.nativeAd));
        assertNull(ad(login, R.id.relativeLayoutAd));
        assertEquals(0, Ads.interCounter);
        assertTrue(MobileAds.requestedAdUnitIds.isEmpty());
    }

    @Test
    @Config(qualifiers = "+ru")
    public void pushOpensDetails() throws Exception {
        MainActivity main = launch();
        assertEquals("videoteka-onesignal-app-id", OneSignal.appId);
        // The ru locale qualifier set on the test must reach the push user's language.
        assertEquals("ru", OneSignal.getUser().language);
        // An opened notification with idks starts VideoDetailsActivity with that id as its IDKS
        // extra, and details then requests that film.
        OneSignal.simulateNotificationOpened(new JSONObject().put("idks", "1000218"));
        VideoDetailsActivity details = next(main);
        assertEquals("1000218", details.getIntent().getStringExtra(VideoDetailsActivity.IDKS));
        TextView title = details.findViewById(R.id.text_view_activity_movie_title);
        waitFor(() -> !title.getText().toString().isEmpty());
        assertTrue(server.requests.stream().anyMatch(r -> r.endsWith("/api/v2.2/films/1000218")));

        // Data without idks, or with an empty idks, must start no activity.
        OneSignal.simulateNotificationOpened(new JSONObject().put("title", "no video"));
        OneSignal.simulateNotificationOpened(new JSONObject().put("idks", ""));
        idle(200);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
