/*
 * Drives the launcher and MainActivity into error and edge paths by changing the backend's down
 * and failing path sets, its favourites and its lock during a test. A request then goes
 * unanswered, fails or is slow, and the test checks the toast, error view or retry that follows.
 * start keeps the ActivityController, so tests can pause, resume or destroy MainActivity and
 * launch again to check what persists across launches, such as region preferences and search
 * history. shown and text read views, and most taps, grid waits and search steps come from
 * MainScreenTest.
 */
package com.talnoria.videotekaonline;

import static com.talnoria.videotekaonline.MainScreenTest.bottom;
import static com.talnoria.videotekaonline.MainScreenTest.drawer;
import static com.talnoria.videotekaonline.MainScreenTest.drawerItem;
import static com.talnoria.videotekaonline.MainScreenTest.grid;
import static com.talnoria.videotekaonline.MainScreenTest.openSearch;
import static com.talnoria.videotekaonline.MainScreenTest.pick;
import static com.talnoria.videotekaonline.MainScreenTest.play;
import static com.talnoria.videotekaonline.MainScreenTest.pullToRefresh;
import static com.talnoria.videotekaonline.MainScreenTest.scrollToEnd;
import static com.talnoria.videotekaonline.MainScreenTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.SplashActivity;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.tools.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The rules and error paths that the start, the lists, search, the drawer and back rest on. */
public class MainScreenRulesTest extends AppTestBase {

    /** The launcher followed to MainActivity, kept under its controller to pause, resume and destroy it. */
    static ActivityController<MainActivity> start() {
        // The splash is set up first and its queued intent builds MainActivity, so the caller
        // holds the controller rather than only the instance that next returns.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Returns only after the movie grid has been waited for, so each test starts on a loaded
        // list.
        grid(main.get(), "movie_fragment", 1);
        return main;
    }

    static boolean shown(View view) {
        // A null view counts as not shown, so an id missing from the current layout reads false
        // instead of throwing.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void settingsServerDownOrFailingShowsTheErrorToastAndOpensMain() {
        // Whether the settings endpoint does not answer or answers with an error, the splash must
        // still move on and show the loading-error toast.
        server.down.add("/admin/api/settings");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(next(splash));
        assertEquals(splash.getString(R.string.msg_toast_error_loading), ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the second assertion can only pass on a toast from the second
        // launch.
        ShadowToast.reset();
        Const.link = null;   // as in a new process: nothing read from the settings yet
        server.down.clear();
        server.failing.add("/admin/api/settings");
        assertNotNull(next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        assertEquals(splash.getString(R.string.msg_toast_error_loading), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void regionCheckDownStillOpensMainAndIsAskedAgainNextLaunch() {
        server.down.add("/check");
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // A down region check leaves "first" at true, so the next launch asks again: there are two
        // /check requests, and the answered one sets "sng".
        assertTrue(new PrefManager(main).getBoolean("first", true));
        server.down.clear();
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(2, server.requests.stream().filter(r -> r.contains("/check")).count());
        assertTrue(new PrefManager(main).getBoolean("sng", false));
    }

    @Test
    public void listsShowNoNetworkAndServerErrorViewsEachWithItsRetry() {
        MainActivity main = start().get();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing the active network brings up the no-network view on the serials tab; the
        // network is restored before retry, which must load 12 serials and hide the view.
        shadowOf(cm).setActiveNetworkInfo(null);
        bottom(main, 1);
        waitFor(() -> shown(main.findViewById(R.id.noNetwork)));
        shadowOf(cm).setActiveNetworkInfo(online);
        main.findViewById(R.id.retryNetwork).performClick();
        grid(main, "serials_fragment", 12);
        assertFalse(shown(main.findViewById(R.id.noNetwork)));

        // A failing catalog path gives the server-error view on the movies tab, and a retry once
        // the path is cleared brings the 30 films.
        server.failing.add("/catalog/");
        bottom(main, 0);
        waitFor(() -> shown(main.findViewById(R.id.failed)));
        server.failing.clear();
        main.findViewById(R.id.retryServer).performClick();
        RecyclerView films = grid(main, "movie_fragment", 30);
        assertTrue(shown(films));

        server.failing.add("/catalog/");   // the next page fails, and its retry asks for that page again
        scrollToEnd(films);
        waitFor(() -> shown(main.findViewById(R.id.failed)));
        server.failing.clear();
        main.findViewById(R.id.retryServer).performClick();
        // 34 is the 30 films already shown plus 4 from the page asked for again.
        waitFor(() -> MainScreenTest.count(films) == 34);
        assertTrue(shown(films));
    }

    @Test
    public void leavingAListBeforeItArrivesOrComingBackToIt() {
        MainActivity main = start().get();
        synchronized (server) {   // the stand-in answers under its lock: held, it is a slow server
            bottom(main, 1);
            idle(1200);        // the serials are asked for
            bottom(main, 3);   // logged out, the tabs would show the login message a second later
            bottom(main, 0);
        }
        // Once the lock is released the late answers arrive, yet the movies tab keeps its 30
        // films.
        idle(2500);
        RecyclerView films = grid(main, "movie_fragment", 30);
        assertEquals(30, MainScreenTest.count(films));

        // Logged out, favourites shows the no-login message in its empty view.
        bottom(main, 3);
        waitFor(() -> shown(main.findViewById(R.id.noItemFavorite)));
        assertEquals(main.getString(R.string.msg_snackbar_fav_no_login), text(main.findViewById(R.id.no_item_message)));
    }

    @Test
    public void favouritesBadgeFollowsARefreshDownToNone() throws Exception {
        loginAsAnna();
        MainActivity main = start().get();
        bottom(main, 3);
        // The tab strip is the TabLayout's first child, and its child 1 is the serials tab with
        // its badge.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayoutFavorit)).getChildAt(0);
        View serialsBadge = strip.getChildAt(1).findViewById(R.id.badgeTab);
        waitFor(() -> shown(serialsBadge));
        // Dropping the serial from user 1's favourites on the server and then refreshing the
        // serials page must show its empty message and hide the badge.
        server.favorites.get("1").remove("1000239");
        strip.getChildAt(1).performClick();
        idle(500);
        // The serials page is the second child fragment of the favourites fragment.
        Fragment serials = main.getSupportFragmentManager().findFragmentByTag("favorite_fragment").getChildFragmentManager().getFragments().get(1);
        pullToRefresh(serials.getView().findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> shown(serials.getView().findViewById(R.id.noItemFavorite)));
        assertEquals(main.getString(R.string.text_no_favorite_serials_found), text(serials.getView().findViewById(R.id.no_item_message)));
        idle(500);
        assertFalse(shown(serialsBadge));
    }

    @Test
    public void historySettingOffAddsNothing() {
        MainActivity main = start().get();
        drawer(main, "Настройки");
        Activity settings = next(main);
        // With history switched off in settings, playing a film must leave the history list empty
        // and show its no-history text.
        settings.findViewById(R.id.switchHistory).performClick();
        settings.finish();
        play(grid(main, "movie_fragment", 30), 0);
        drawer(main, "Мои просмотры");
        idle(500);
        assertEquals(0, MainScreenTest.count(main.findViewById(R.id.recyclerViewHistory)));
        assertTrue(shown(main.findViewById(R.id.textViewNoHistory)));
    }

    @Test
    public void emptyQueryOnlyShowsTheSnackbar() {
        MainActivity main = start().get();
        MaterialSearchBar bar = openSearch(main);
        // An empty query sends no catalog search and only shows the empty-search snackbar.
        search(bar, "");
        idle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.requests.stream().filter(r -> r.contains("/catalog/search")).count());
        // The snackbar is in the search dialog's window, so it is found through that dialog's
        // decor view.
        TextView snackbar = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.msg_snackbar_search_empty), text(snackbar));
    }

    /** The suggestions a new search bar offers once opened. */
    static boolean offers(MainActivity main, String query) {
        bottom(main, 0);    // after a search its tab is the active one, which a tap leaves alone
        MaterialSearchBar bar = openSearch(main);
        // Tapping the field lists the suggestions, and a suggestion is found by a tag equal to its
        // query.
        bar.getSearchEditText().performClick();
        boolean offered = bar.findViewWithTag(query) != null;
        // Closing the dialog lets the next openSearch start from a new bar.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewCloseSearch).performClick();
        return offered;
    }

    @Test
    public void searchesAreOfferedNextTimeOnlyWithTheSearchHistorySetting() {
        ActivityController<MainActivity> first = start();
        // A search in the first session is still offered two launches later, after a session with
        // no search.
        search(openSearch(first.get()), "ветер");
        first.pause().stop().destroy();
        start().pause().stop().destroy();   // a session without a search

        ActivityController<MainActivity> third = start();
        assertTrue(offers(third.get(), "ветер"));
        drawer(third.get(), "Настройки");
        Activity settings = next(third.get());
        // After the search-history switch is flipped and main is paused and resumed, a new search
        // is not offered while the older one still is.
        settings.findViewById(R.id.switchSearch).performClick();
        settings.finish();
        third.pause().resume();
        search(openSearch(third.get()), "лабиринт");
        assertFalse(offers(third.get(), "лабиринт"));
        assertTrue(offers(third.get(), "ветер"));
    }

    @Test
    public void clearingSendsTheClearedFilterAndPagingAndRefreshRewriteTheOffset() throws Exception {
        MainActivity main = start().get();
        main.findViewById(R.id.relativFiltres).performClick();
        idle(500);
        // Picking the third genre and then clearing must send the default filter: no countries or
        // genres, rating 0 to 10, years 1900 to the current year, popularity order at offset 0.
        pick(main, R.id.spinnerGenre, 2);
        main.findViewById(R.id.buttonClearFiltres).performClick();
        RecyclerView grid = grid(main, "search_by_filter_fragment", 30);
        JsonObject body = JsonParser.parseString(server.lastFilterBody).getAsJsonObject();
        assertEquals("{\"countries\":[],\"genres\":[],\"ratingFrom\":0,\"ratingTo\":10,\"yearFrom\":1900,\"yearTo\":"
                + Calendar.getInstance().get(Calendar.YEAR) + "}", body.get("filter").toString());
        assertEquals("popularity 0", body.get("sortBy").getAsString() + " " + body.get("offset"));
        // The next page asks for offset 30, grows the grid to 46 (30 + 16) and still sends no
        // genres.
        scrollToEnd(grid);
        waitFor(() -> MainScreenTest.count(grid) == 46);
        body = JsonParser.parseString(server.lastFilterBody).getAsJsonObject();
        assertEquals(30, body.get("offset").getAsInt());
        assertEquals("[]", body.getAsJsonObject("filter").get("genres").toString());

        // pulled to refresh, the first batch comes again, and then the next one
        grid.scrollToPosition(0);
        idle(100);
        // Refresh sends offset 0 and returns the grid to 30 items, and the next page again brings
        // it to 46.
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> MainScreenTest.count(grid) == 30);
        assertEquals(0, JsonParser.parseString(server.lastFilterBody).getAsJsonObject().get("offset").getAsInt());
        scrollToEnd(grid);
        waitFor(() -> MainScreenTest.count(grid) == 46);
    }

    @Test
    public void closingSearchReturnsToTheScreenShownAndTheDrawerMarksIt() {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        BubbleNavigationConstraintView bar = main.findViewById(R.id.bubblenavigation);
        // The top-250 drawer entry makes bottom item 4 active, and opening then closing search
        // must leave it active.
        drawer(main, "ТОП 250");
        openSearch(main);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageViewCloseSearch).performClick();
        assertEquals(4, bar.getCurrentActiveItemPosition());
        bottom(main, 3);
        // Waits until the favourites fragment is the one in the container before the drawer is
        // used again.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer).getTag().equals("favorite_fragment"));

        drawer(main, "Избранное");
        openSearch(main);
        // Back on the search dialog dismisses it and leaves item 3 active.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, bar.getCurrentActiveItemPosition());

        bottom(main, 0);
        bottom(main, 3);
        // After a pause and resume, the favourites drawer entry is painted in the accent colour
        // and the top-250 entry is not.
        controller.pause().resume();
        idle(200);
        int accent = ContextCompat.getColor(main, R.color.colorAccent);
        assertEquals(accent, ((ColorDrawable) drawerItem(main, "Избранное").getBackground()).getColor());
        assertFalse(accent == ((ColorDrawable) drawerItem(main, "ТОП 250").getBackground()).getColor());
    }
}
