/*
 * Robolectric tests for the settings screen reached from the drawer, and for the privacy, terms
 * and rights-holders pages it opens. `launchMain` keeps MainActivity's controller in `main`, so
 * `openSettings` can pause it and `back` can resume it, as a real activity stack would; both need
 * `launchMain` to have run first. Switch changes are checked right away in the `Const` statics and
 * the OneSignal push opt-in, and later when settings is reopened. The clear actions are checked in
 * the history list and in the search suggestions after a fresh launch. The policy pages are read
 * back from the WebView's `loadDataWithBaseURL` call and its client's request interception.
 */
package com.talnoria.videotekaonline;

import static com.talnoria.videotekaonline.AccountTest.dialog;
import static com.talnoria.videotekaonline.AccountTest.drawer;
import static com.talnoria.videotekaonline.AccountTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.onesignal.OneSignal;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.PrivacyPolicy;
import com.talnoria.videotekaonline.activity.SettingsActivity;
import com.talnoria.videotekaonline.activity.SplashActivity;
import com.talnoria.videotekaonline.activity.UserLoginActivity;
import com.talnoria.videotekaonline.activity.UserRegisterActivity;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.bd.RealmController;
import com.talnoria.videotekaonline.constant.Const;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/** Settings from the drawer, and the privacy and rights holders pages. */
public class SettingsTest extends AppTestBase {

    /**
     * Set by `launchMain`; `openSettings`, `back` and the tests read the activity through it.
     */
    private ActivityController<MainActivity> main;

    /** Launches the app, keeping MainActivity's controller so it can go to the back and return. */
    private MainActivity launchMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts MainActivity after its own loading, so the test waits for that
        // intent and then builds MainActivity from it.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Returns only once the films grid has rows, so later taps do not race the first load.
        waitFor(() -> count(main.get().findViewById(R.id.recyclerViewVideo)) > 0);
        return main.get();
    }

    private SettingsActivity openSettings() {
        drawer(main.get(), "Настройки");
        // Pausing main matches its state while settings is on top, and `back` resumes it.
        main.pause();
        return next(main.get());
    }

    /** Back from the screen on top to MainActivity. */
    private void back(Activity top) {
        top.onBackPressed();
        // Checks that back finishes the screen on top before the test resumes main.
        assertTrue(top.isFinishing());
        main.resume();
    }

    /** A finger's tap: down and up in the middle of the view. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Real touch events go through the view's own touch handling, where a switch toggles on
        // release; `performClick` would skip that handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    private static boolean checked(Activity settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    /** Taps the settings row at this position. */
    private static void item(Activity settings, int position) {
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        // `getChildAt` counts only the rows attached on screen, so positions beyond the visible
        // rows would not be found.
        list.getChildAt(position).findViewById(R.id.lyt_parent).performClick();
    }

    @Test
    public void switchesKeptAndItemsOpen() {
        launchMain();
        SettingsActivity settings = openSettings();
        // All three switches start on.
        assertTrue(checked(settings, R.id.switchHistory) && checked(settings, R.id.switchSearch) && checked(settings, R.id.switchPush));
        touch(settings.findViewById(R.id.switchHistory));
        touch(settings.findViewById(R.id.switchSearch));
        touch(settings.findViewById(R.id.switchPush));
        // Turning push off reaches OneSignal's subscription opt-in at once.
        assertEquals(Boolean.FALSE, OneSignal.getUser().getPushSubscription().optedIn);
        // followed at once, before MainActivity resumes: a push can open details from here
        assertFalse(Const.isHistory || Const.isSaveSuggSearch);
        back(settings);
        assertFalse(Const.isHistory || Const.isSaveSuggSearch);

        settings = openSettings();
        // Reopening settings shows all three switches off, so the choices were kept.
        assertFalse(checked(settings, R.id.switchHistory) || checked(settings, R.id.switchSearch) || checked(settings, R.id.switchPush));
        touch(settings.findViewById(R.id.switchPush));
        assertEquals(Boolean.TRUE, OneSignal.getUser().getPushSubscription().optedIn);

        item(settings, 0);
        // Row 0 opens PrivacyPolicy with TYPE false and row 1 opens it with TYPE true. The privacy
        // test shows these are the privacy page and the rights-holders page.
        assertFalse(shadowOf(settings).getNextStartedActivity().getBooleanExtra(PrivacyPolicy.TYPE, true));
        item(settings, 1);
        assertTrue(shadowOf(settings).getNextStartedActivity().getBooleanExtra(PrivacyPolicy.TYPE, false));
        item(settings, 2);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 2 shares text ending with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.talnoria.videotekaonline"));
        item(settings, 3);
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.appVersion);
        assertEquals(settings.getString(R.string.app_version) + " 1.0", version.getText().toString());
    }

    @Test
    public void clearHistory() {
        launchMain();
        // The history row is written straight into Realm, so the history screen has exactly one
        // row to lose.
        HistoryRealm row = new HistoryRealm();
        row.setId("1000218");
        row.setName("Фильм");
        row.setIframe("http://media.example/player/alloha.html?id=1000218");
        RealmController.init(main.get()).addToHistoryVideo(row);
        drawer(main.get(), "Мои просмотры");
        waitFor(() -> count(main.get().findViewById(R.id.recyclerViewHistory)) == 1);
        SettingsActivity settings = openSettings();
        tap(settings, R.id.imageClearHistory);
        back(settings);
        // After returning from settings the history list empties, and its empty-state text is
        // shown.
        waitFor(() -> count(main.get().findViewById(R.id.recyclerViewHistory)) == 0);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.textViewNoHistory).getVisibility());
    }

    /** Opens the search dialog with this button and opens its bar; returns the bar. */
    private static MaterialSearchBar searchBar(View button) {
        button.performClick();
        MaterialSearchBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.searchBar);
        // Clicking the field opens the bar, which then offers the saved suggestions.
        bar.getSearchEditText().performClick();
        return bar;
    }

    @Test
    public void clearSearchHistory() {
        launchMain();
        MaterialSearchBar bar = searchBar(main.get().getWindow().getDecorView().findViewWithTag("bubble_item_2"));
        bar.setText("Матрица");
        bar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);   // the results list asks after 1 s; a list left before that crashes (FragmentVideo.request)
        back(openSettings());
        bar = searchBar(main.get().findViewById(R.id.relativFiltres));   // the search button while search is the tab
        assertEquals(List.of("Матрица"), bar.getLastSuggestions());
        // The search dialog is closed before going to settings again.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewCloseSearch).performClick();

        SettingsActivity settings = openSettings();
        tap(settings, R.id.imageClearHistorySearch);
        back(settings);
        // MainActivity is destroyed and launched again, so the suggestions are read afresh and the
        // clear is shown to be kept.
        main.pause().stop().destroy();
        launchMain();
        assertTrue(searchBar(main.get().getWindow().getDecorView().findViewWithTag("bubble_item_2")).getLastSuggestions().isEmpty());
    }

    /** The page PrivacyPolicy loads, once its delayed load has run. */
    private static String page(PrivacyPolicy privacy) {
        ShadowWebView web = shadowOf((WebView) privacy.findViewById(R.id.webView));
        // PrivacyPolicy loads its page after a delay, so the test waits for the
        // `loadDataWithBaseURL` call.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        assertEquals("https://appassets.androidplatform.net", web.getLastLoadDataWithBaseURL().baseUrl);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void privacyAndRightsHoldersPages() throws Exception {
        launchMain();
        SettingsActivity settings = openSettings();
        item(settings, 0);
        PrivacyPolicy privacy = next(settings);
        // The privacy page embeds the policy text from the server's settings.
        assertTrue(page(privacy).contains(server.settings.get("privacy_policy").getAsString()));
        item(settings, 1);
        PrivacyPolicy rights = next(settings);
        assertTrue(page(rights).contains("<a href=\"mailto:support@videoteka.example\">support@videoteka.example</a>"));
        assertTrue(page(rights).contains("src: url('https://appassets.androidplatform.net/res/font/beauregular.ttf')"));

        WebView web = rights.findViewById(R.id.webView);
        Uri font = Uri.parse("https://appassets.androidplatform.net/res/font/beauregular.ttf");
        // The page's WebViewClient must answer the font URL with the bytes of the bundled font
        // file, read here from the source tree.
        byte[] served = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, get(font)).getData().readAllBytes();
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/font/beauregular.ttf")), served);
    }

    @Test
    public void termsFromRegister() {
        drawer(launchMain(), "Войти в аккаунт");
        UserLoginActivity login = next(main.get());
        tap(login, R.id.btn_create);
        UserRegisterActivity register = next(login);
        tap(register, R.id.txt_terms);
        // The terms link on the register screen opens the same privacy text.
        assertTrue(page(next(register)).contains(server.settings.get("privacy_policy").getAsString()));
    }

    private static WebResourceRequest get(Uri url) {
        // A GET request for a sub-resource: not for the main frame, not a redirect, no gesture and
        // no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return url; }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
