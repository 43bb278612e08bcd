/*
 * Robolectric tests that drive MainActivity the way a user does, through taps, thumb drags,
 * scrolls and pull-to-refresh gestures, and then check the fragment shown, its list and the
 * requests the test server recorded. The static helpers find views by tag, title or id, wait until
 * a fragment's grid holds enough rows, and read a fragment's `videoList` by reflection. `hits`
 * counts the recorded requests in `server.requests`, so each test's assertions are request counts
 * plus screen state. Several helpers read `ShadowDialog.getLatestDialog()`, so they only work
 * straight after the tap that opens the dialog they expect.
 */
package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gauravk.bubblenavigation.BubbleNavigationConstraintView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.rizlee.rangeseekbar.RangeSeekBar;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.SettingsActivity;
import com.talnoria.videotekaonline.activity.SplashActivity;
import com.talnoria.videotekaonline.activity.UserLoginActivity;
import com.talnoria.videotekaonline.activity.VideoDetailsActivity;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.constant.Const;
import com.talnoria.videotekaonline.models.VideoZonaList;
import com.talnoria.videotekaonline.tools.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/** What the main screen offers, each started as a user starts it. */
public class MainScreenTest extends AppTestBase {

    // ---- the user's taps ----

    static void bottom(MainActivity main, int position) {
        // Tabs are found by the tag "bubble_item_" + position. In these tests 0 shows films, 1
        // serials, 2 opens the search dialog and 3 favourites. The idle lets the work the click
        // posts run before the caller checks anything.
        main.findViewById(R.id.bubblenavigation).findViewWithTag("bubble_item_" + position).performClick();
        idle(100);
    }

    /**
     * Scans only the rows the RecyclerView currently has attached, so an item scrolled out of view
     * is not found. With no match it returns null, and `drawer` then fails with a
     * NullPointerException.
     */
    static View drawerItem(MainActivity main, String name) {
        RecyclerView nav = main.findViewById(R.id.navigation_list);
        for (int i = 0; i < nav.getChildCount(); i++) {
            View row = nav.getChildAt(i);
            // `contentEquals` compares the characters of any CharSequence, so a styled title still
            // matches its plain name.
            if (name.contentEquals(((TextView) row.findViewById(R.id.text_nav_title)).getText())) {
                return row.findViewById(R.id.linearLayout_main_adapter);
            }
        }
        return null;
    }

    static void drawer(MainActivity main, String name) {
        drawerItem(main, name).performClick();
        idle(100);
    }

    /** The grid of the fragment shown under the tag, once it lists at least n videos. */
    static RecyclerView grid(MainActivity main, String tag, int n) {
        // Each part of the condition guards the next one: the fragment may not be added yet, its
        // view may not be created yet, and its grid may still be loading. The wait ends only once
        // the grid lists at least n rows.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null
                && count(main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerViewVideo)) >= n);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerViewVideo);
    }

    /** Scrolls the grid to its end, as a finger does. */
    static void scrollToEnd(RecyclerView grid) {
        // The distance far exceeds any list here, and RecyclerView stops the scroll at its last
        // row. That brings the last row into view, which is what triggers loading the next page.
        grid.scrollBy(0, 1_000_000);
        idle(100);
    }

    @SuppressWarnings("unchecked")
    static List<Object> items(Fragment fragment) throws Exception {
        // `getDeclaredField` looks only at the fragment's own class, not its superclasses. It
        // throws NoSuchFieldException if that class does not declare `videoList`.
        Field field = fragment.getClass().getDeclaredField("videoList");
        field.setAccessible(true);
        return (List<Object>) field.get(fragment);
    }

    static MaterialSearchBar openSearch(MainActivity main) {
        bottom(main, 2);
        // Tab 2 shows the search dialog instead of switching fragments, so the bar is taken from
        // the latest dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.searchBar);
    }

    static void search(MaterialSearchBar bar, String query) {
        // Clicking the field first opens the bar, then the text is set and the keyboard's search
        // action is sent, in the same order as typing.
        bar.getSearchEditText().performClick();
        bar.getSearchEditText().setText(query);
        bar.getSearchEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
    }

    /** Drags a range bar's thumb from one value to another. */
    static void drag(RangeSeekBar bar, float min, float max, float from, float to) {
        // The thumb radius is taken as 10 dp, and the track runs from left padding plus radius to
        // width minus right padding minus radius. For example, at density 1 with no padding and a
        // width of 220, start is 10 and the track length is 200.
        float radius = 10 * bar.getResources().getDisplayMetrics().density, start = bar.getPaddingLeft() + radius;
        float width = bar.getWidth() - bar.getPaddingRight() - radius - start;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A value maps linearly onto the track. With min 0 and max 10, a value of 6 gives x =
            // 10 + 0.6 × 200 = 130. The down event lands on `from` and the up event on `to`, with
            // no move events in between.
            float x = start + ((action == MotionEvent.ACTION_DOWN ? from : to) - min) / (max - min) * width;
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0));
        }
    }

    /** Taps a row of a filter spinner's drop-down list. */
    static void pick(MainActivity main, int spinner, int row) {
        Spinner view = main.findViewById(spinner);
        // Builds a fresh drop-down row (no convertView) for that position and clicks it. The
        // selection therefore goes through the row's own click handling, not through
        // `setSelection`.
        view.getAdapter().getDropDownView(row, null, view).performClick();
    }

    /** Pulls the list down from its top, as a finger does. */
    static void pullToRefresh(ViewGroup swipe) throws Exception {
        // The pointer goes straight down the middle from y 50 to 950 in steps of 100. That makes
        // ten events: a down at 50, eight moves and an up at 950, each stamped t + y milliseconds.
        float x = swipe.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int y = 50; y <= 950; y += 100) {
            int action = y == 50 ? MotionEvent.ACTION_DOWN : y == 950 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, x, y, 0));
        }
        // Robolectric runs view animations without View.onAnimationEnd, which ends the spinner's: call it as drawing would
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The idle lets the refresh spinner's animation start before its end is forced on the
        // child at index 1.
        idle(500);
        end.invoke(swipe.getChildAt(1));
    }

    int hits(String part) {
        // Holds the list's monitor while counting, so appends guarded by the same lock cannot
        // change the list mid-stream. A part counts every request that contains it, so "/check"
        // also matches the full region-check URL.
        synchronized (server.requests) {
            return (int) server.requests.stream().filter(r -> r.contains(part)).count();
        }
    }

    /** Plays the first source of the grid's video at the position from its details, as the play button does. */
    static void play(RecyclerView grid, int position) {
        Activity main = (Activity) grid.getContext();
        // `findViewHolderForAdapterPosition` returns null for rows that are not laid out, so the
        // grid is scrolled to the position first.
        grid.scrollToPosition(position);
        idle(100);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cardVideoView).performClick();
        VideoDetailsActivity details = next(main);
        waitFor(() -> details.findViewById(R.id.floating_action_button_activity_movie_play).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.floating_action_button_activity_movie_play).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Dialog sources = ShadowDialog.getLatestDialog();
        RecyclerView list = sources.findViewById(R.id.recycle_view_activity_dialog_sources);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageViewPlay).performClick();
        // Finishing the details screen returns control to the main screen, so a test can call
        // `play` again on the same grid.
        details.finish();
    }

    // ---- what the screen offers ----

    @Test
    public void startLoadsSettingsAndAsksTheRegionOnlyOnTheFirstLaunch() {
        // Both statics are cleared so that the assertions below prove the splash screen filled
        // them from the settings response.
        Const.urlApiKinopoisk = null;
        Ads.yandexInterId = null;
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(1, hits("GET http://region-check.example/check?pakage=com.talnoria.videotekaonline&version="));
        assertEquals("http://filmdb-api.example/api/v2.2/", Const.urlApiKinopoisk);
        assertEquals("demo-interstitial-id", Ads.yandexInterId);
        PrefManager pref = new PrefManager(main);
        assertTrue(pref.getBoolean("sng", false));
        assertFalse(pref.getBoolean("first", true));

        // On the second launch the settings are fetched again, but the region check is not,
        // because the "first" preference is now false.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(2, hits("/admin/api/settings"));
        assertEquals(1, hits("/check"));
    }

    @Test
    public void filmsListPagesAndRefreshes() throws Exception {
        MainActivity main = launch();
        RecyclerView grid = grid(main, "movie_fragment", 30);
        // The first page asks for 30 items from offset 0. After scrolling to the end the grid
        // grows to 34, so the second page holds 4 items.
        assertEquals(1, hits("/catalog/movies?offset=0&limit=30"));
        scrollToEnd(grid);
        waitFor(() -> count(grid) == 34);
        scrollToEnd(grid);
        idle(1500);
        // Scrolling to the end again after the short last page must not ask for offset 30 a second
        // time.
        assertEquals(1, hits("/catalog/movies?offset=30&limit=30"));
        assertEquals(34, count(grid));

        grid.scrollToPosition(0);
        idle(100);
        pullToRefresh(main.findViewById(R.id.swipeRefreshLayout));
        // Pull-to-refresh asks for offset 0 again, and the grid drops back to 30 rows instead of
        // appending to the 34.
        waitFor(() -> hits("/catalog/movies?offset=0&limit=30") == 2 && count(grid) == 30);
        idle(1000);
        assertEquals(30, count(grid));
        // The first item's id shows that the list was replaced by the first page, not left as it
        // was.
        assertEquals("1000218", ((VideoZonaList.ZonaVideo) items(main.getSupportFragmentManager().findFragmentByTag("movie_fragment")).get(0)).id);
    }

    @Test
    public void serialsListFromTheBottomBar() throws Exception {
        MainActivity main = launch();
        bottom(main, 1);
        grid(main, "serials_fragment", 12);
        assertEquals(1, hits("/catalog/serials?offset=0&limit=30"));
        for (Object video : items(main.getSupportFragmentManager().findFragmentByTag("serials_fragment"))) {
            assertTrue(((VideoZonaList.ZonaVideo) video).isSerial);
        }
    }

    @Test
    public void top250PagesUpToPagesCount() {
        MainActivity main = launch();
        drawer(main, "ТОП 250");
        RecyclerView grid = grid(main, "top_fragment", 20);
        scrollToEnd(grid);
        waitFor(() -> count(grid) == 34);
        scrollToEnd(grid);
        idle(1500);
        // The first page fills 20 rows and the second brings the total to 34. Page 3 is never
        // requested, even after scrolling to the end again.
        assertEquals(1, hits("films/top?type=TOP_250_BEST_FILMS&page=2"));
        assertEquals(0, hits("films/top?type=TOP_250_BEST_FILMS&page=3"));
    }

    @Test
    public void favouritesShowBothTabsWithTheirCounts() {
        loginAsAnna();
        MainActivity main = launch();
        bottom(main, 3);
        // Favourites makes one request for films and one for serials, and each count is shown as a
        // badge on its tab.
        waitFor(() -> hits("favorites_films") == 1 && hits("favorites_serials") == 1);
        View tabs = main.findViewById(R.id.tabLayoutFavorit);
        idle(1000);
        // The TabLayout's first child is the strip that holds one view per tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) tabs).getChildAt(0);
        assertEquals("2", ((TextView) strip.getChildAt(0).findViewById(R.id.badgeTab)).getText().toString());
        assertEquals("1", ((TextView) strip.getChildAt(1).findViewById(R.id.badgeTab)).getText().toString());
        RecyclerView films = main.findViewById(R.id.recyclerViewVideo);
        assertEquals(2, count(films));
    }

    @Test
    public void historyListsWhatWasPlayedNewestFirstTogglesEachRowsHeartAndDeletes() {
        loginAsAnna();
        MainActivity main = launch();
        RecyclerView grid = grid(main, "movie_fragment", 30);
        play(grid, 0);
        play(grid, 1);
        // This snapshot lets the wait below count only the favourite checks the history screen
        // makes, at least one per row.
        int checks = hits("favorite_check");
        drawer(main, "Мои просмотры");
        RecyclerView history = main.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> count(history) == 2 && hits("favorite_check") >= checks + 2);
        idle(300);
        // Newest first, so row 0 is the video played second.
        assertEquals("Весёлые соседи", ((TextView) history.getChildAt(0).findViewById(R.id.nameVideo)).getText().toString());
        assertEquals("Медовый месяц", ((TextView) history.getChildAt(1).findViewById(R.id.nameVideo)).getText().toString());

        // each heart acts by its own row's state: row 0 added, then row 1 (not a favourite) added too, then row 0 removed
        ImageView heart0 = history.getChildAt(0).findViewById(R.id.buttonFav), heart1 = history.getChildAt(1).findViewById(R.id.buttonFav);
        heart0.performClick();
        waitFor(() -> shadowOf(heart0.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav_2);
        heart1.performClick();
        waitFor(() -> shadowOf(heart1.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav_2);
        heart0.performClick();
        waitFor(() -> shadowOf(heart0.getDrawable()).getCreatedFromResId() == R.drawable.icon_fav_1);
        // Row 0 was added and then removed again, so the user's favourites hold the fixtures plus
        // row 1's video only.
        assertEquals(Set.of("1000001", "1000022", "1000239", "1000218"), server.favorites.get("1").keySet());
        assertEquals(View.GONE, history.getChildAt(1).findViewById(R.id.progress).getVisibility());

        // Deleting row 0 leaves one row, and the older entry moves up to the top.
        history.getChildAt(0).findViewById(R.id.deleteHistory).performClick();
        idle(100);
        assertEquals(1, count(history));
        assertEquals("Медовый месяц", ((TextView) history.getChildAt(0).findViewById(R.id.nameVideo)).getText().toString());
    }

    @Test
    public void wordSearchListsMatches() throws Exception {
        MainActivity main = launch();
        search(openSearch(main), "ветер");
        RecyclerView grid = grid(main, "search_fragment", 2);
        // The query is sent percent-encoded as UTF-8, starting at offset 0.
        assertEquals(1, hits("/catalog/search?word=%D0%B2%D0%B5%D1%82%D0%B5%D1%80&offset=0&"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Waiting past the list's delayed request confirms that no extra page is appended beyond
        // the 2 matches.
        idle(1500);
        assertEquals(2, count(grid));
        for (Object video : items(main.getSupportFragmentManager().findFragmentByTag("search_fragment"))) {
            assertTrue(((VideoZonaList.ZonaVideo) video).name.contains("ветер"));
        }

        // the queries are kept: offered whole on screen the next time, and a tap puts one in the field
        bottom(main, 0);
        search(openSearch(main), "город");
        bottom(main, 0);
        MaterialSearchBar bar = openSearch(main);
        bar.getSearchEditText().performClick();
        idle(100);
        for (String kept : new String[]{"ветер", "город"}) {
            View offered = bar.findViewWithTag(kept);
            Rect seen = new Rect();
            // Each kept query must be fully on screen: its visible rect is as tall as the view
            // itself.
            assertTrue(kept, offered.getGlobalVisibleRect(seen) && seen.height() == offered.getHeight());
        }
        bar.findViewWithTag("город").performClick();
        assertEquals("город", bar.getText());
    }

    @Test
    public void filterSearchSendsTheChosenFilterAndListsWhatMatches() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.relativFiltres).performClick();
        idle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cardFiltres).getVisibility());
        // Picking two genre rows sends both ids, so a pick adds to the selection instead of
        // replacing it. Countries are sent as numbers and genres as strings.
        pick(main, R.id.spinnerGenre, 2);
        pick(main, R.id.spinnerGenre, 4);
        pick(main, R.id.spinnerCountry, 2);
        ((Spinner) main.findViewById(R.id.spinnerSort)).setSelection(1);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The rating bar spans 0–10 and its lower thumb moves from 0 to 6. On the year bar, which
        // spans 1900 to the current year, the lower thumb goes to 1990 and the upper thumb to
        // 2015.
        drag(main.findViewById(R.id.rangeRating), 0, 10, 0, 6);
        drag(main.findViewById(R.id.rangeYear), 1900, year, 1900, 1990);
        drag(main.findViewById(R.id.rangeYear), 1900, year, year, 2015);
        idle(100);
        main.findViewById(R.id.imageViewSearchFiltres).performClick();
        RecyclerView grid = grid(main, "search_by_filter_fragment", 1);

        JsonObject body = JsonParser.parseString(server.lastFilterBody).getAsJsonObject(), filter = body.getAsJsonObject("filter");
        assertEquals("[\"2\",\"4\"]", filter.get("genres").toString());
        assertEquals("[2]", filter.get("countries").toString());
        assertEquals("6 10 1990 2015 rating", filter.get("ratingFrom") + " " + filter.get("ratingTo") + " " + filter.get("yearFrom")
                + " " + filter.get("yearTo") + " " + body.get("sortBy").getAsString());
        idle(1000);
        assertEquals(3, count(grid));
        // Starts at the rating maximum of 10, so the loop checks that ratings never rise from one
        // item to the next, i.e. the results are sorted by rating in descending order.
        double last = 10;
        for (Object item : items(main.getSupportFragmentManager().findFragmentByTag("search_by_filter_fragment"))) {
            VideoZonaList.ZonaVideo video = (VideoZonaList.ZonaVideo) item;
            assertTrue(video.countries.contains("США") && (video.genres.contains("драма") || video.genres.contains("фантастика")));
            int y = Integer.parseInt(video.year);
            assertTrue(y >= 1990 && y <= 2015 && Double.parseDouble(video.ksRating) >= 6 && Double.parseDouble(video.ksRating) <= last);
            last = Double.parseDouble(video.ksRating);
        }
    }

    @Test
    public void drawerItemsDoTheirJobsAndLogoutAsksFirst() {
        loginAsAnna();
        MainActivity main = launch();
        // Each drawer entry must put the fragment with that tag into the container. Films comes
        // last, so the loop ends back where the test started.
        String[][] screens = {{"Сериалы", "serials_fragment"}, {"Избранное", "favorite_fragment"}, {"ТОП 250", "top_fragment"},
                {"Мои просмотры", "history_fragment"}, {"Фильмы", "movie_fragment"}};
        for (String[] screen : screens) {
            drawer(main, screen[0]);
            waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer).getTag().equals(screen[1]));
        }
        drawer(main, "Настройки");
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main, "Написать в поддержку");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@videoteka.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With `checkActivities(true)`, Robolectric throws ActivityNotFoundException when no
        // activity resolves an intent, and the app shows the no-mail-client toast instead.
        shadowOf(main.getApplication()).checkActivities(true);   // no mail app
        drawer(main, "Написать в поддержку");
        assertEquals(main.getString(R.string.msg_no_mail_client), ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).checkActivities(false);
        drawer(main, "Профиль");
        Activity profile = next(main);
        assertEquals("anna@mail.example", profile.getIntent().getStringExtra("email"));

        drawer(main, "Выйти из аккаунта");
        // Logout only asks at this point: the user is still logged in until the positive button is
        // pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && MyApplication.getInstance().isUserLogin());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(MyApplication.getInstance().isUserLogin());
        assertTrue(main.isFinishing());
        // Logging out finishes this activity and starts a fresh MainActivity, whose drawer then
        // offers login instead.
        MainActivity again = next(main);
        idle(500);
        assertNotNull(drawerItem(again, "Войти в аккаунт"));
        drawer(again, "Войти в аккаунт");
        assertEquals(UserLoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheFilterCardThenPopsThenExitsOnASecondPress() {
        MainActivity main = launch();
        bottom(main, 1);
        grid(main, "serials_fragment", 12);
        main.findViewById(R.id.relativFiltres).performClick();
        idle(500);
        // The first back press only hides the filter card and keeps the serials fragment.
        main.onBackPressed();
        idle(500);
        assertEquals(View.GONE, main.findViewById(R.id.cardFiltres).getVisibility());
        assertEquals("serials_fragment", main.getSupportFragmentManager().findFragmentById(R.id.frameLayoutContainer).getTag());

        main.onBackPressed();
        // The second press pops back to the films fragment and resets the bottom bar to position
        // 0.
        idle(2100);
        assertEquals(30, count(grid(main, "movie_fragment", 30)));
        assertEquals(0, ((BubbleNavigationConstraintView) main.findViewById(R.id.bubblenavigation)).getCurrentActiveItemPosition());
        main.onBackPressed();
        assertEquals(main.getString(R.string.msg_toast_exit), ShadowToast.getTextOfLatestToast());
        // Waiting over two seconds lets the first exit press expire, so the next press shows the
        // toast again instead of exiting. Only a second press soon after the toast finishes the
        // activity.
        idle(2100);
        ShadowToast.reset();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.msg_toast_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
