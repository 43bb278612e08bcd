/*
 * Drives VideoDetailsActivity through Robolectric. It reaches the screen from the main list, the
 * drawer lists, the favourites tab and the history list, and checks what it shows against the
 * server's data and what the server records back (favourites, comments, requests). Each test
 * reaches the details through open, which waits for the card, taps it and returns the activity the
 * tap started. Dialogs are read through ShadowDialog.getLatestDialog, so the tap that shows a
 * dialog must come before the dialog is fetched. Joined texts let one assertEquals check several
 * fields at once.
 */
package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.talnoria.videotekaonline.activity.ExoPlayerActivity;
import com.talnoria.videotekaonline.activity.MainActivity;
import com.talnoria.videotekaonline.activity.VideoDetailsActivity;
import com.talnoria.videotekaonline.activity.WebviewActivity;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.bd.RealmController;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** Video details, favourite, comments, play, web and stream players. */
public class VideoDetailsTest extends AppTestBase {

    // the films list, most popular first: 0 is 1000218 (no relations, no Alloha), 2 is 1000064 (not on VideoCDN),
    // 8 is 1000036 (a sequel, two recommendations, Alloha's trailer)
    static final int PLAIN = 0, NO_VIDEOCDN = 2, RELATED = 8;

    /**
     * Opens RELATED and waits for the two recommendations and the trailer row before reading any
     * field, since both appear after the activity is built.
     */
    @Test
    public void catalogueItemShowsItsDetails() {
        VideoDetailsActivity details = open(launch(), RELATED);
        waitFor(() -> count(details.findViewById(R.id.recycle_view_activity_activity_movie_more_movies)) == 2
                && shown(details, R.id.linear_layout_movie_activity_trailer));
        // texts joins the nine fields with '|' in argument order, so one mismatch prints the whole
        // row.
        assertEquals("Город огней: Возвращение|2020|мелодрама, приключения|2 ч. 10 мин.|Япония|5.5|5.7|5.0|"
                + "Семья собирается вместе после долгой разлуки.", texts(details, R.id.text_view_activity_movie_title,
                R.id.text_view_activity_movie_year, R.id.text_view_activity_movie_genres, R.id.text_view_activity_movie_duration,
                R.id.text_view_activity_movie_country, R.id.text_view_activity_movie_ks_rating,
                R.id.text_view_activity_movie_imdb_rating, R.id.text_view_activity_movie_rating,
                R.id.text_view_activity_movie_description));
        // The three cast entries and the first sequel row come from the film's relations.
        assertEquals(3, count(details.findViewById(R.id.recycle_view_activity_activity_movie_cast)));
        assertEquals("Город огней", text(row(details.findViewById(R.id.recycle_view_activity_activity_movie_sequels), 0), R.id.textViewTitle));
        // the poster, loaded by Glide in place of the placeholder
        ImageView cover = details.findViewById(R.id.image_view_activity_movie_cover);
        // Glide swaps the placeholder asynchronously, so the wait needs a bitmap that was not
        // created from R.drawable.placeholder.
        waitFor(() -> cover.getDrawable() instanceof BitmapDrawable
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);

        // Share starts an ACTION_SEND intent whose text is share_film followed by the film id,
        // here 1000036.
        details.findViewById(R.id.shareVideo).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(details.getString(R.string.share_film) + "1000036", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Opens details from four entry points, the catalogue, the top-250 drawer list, the favourites
     * tab and the history list, and checks that each fills the screen.
     */
    @Test
    public void detailsFromOtherListsFillFromTheFilmDatabase() {
        loginAsAnna();
        // a catalogue item without relations and without Alloha: no sequels, recommendations or trailer
        MainActivity main = launch();
        VideoDetailsActivity plain = open(main, PLAIN);
        // Waits for the Alloha and comments requests, then idles 300 ms more so any late response
        // has had time to show the sections that must stay hidden.
        waitFor(() -> requested("/alloha/movie?") && requested("/admin/api/comments"));
        idle(300);
        assertFalse(shown(plain, R.id.linear_layout_activity_movie_sequels) || shown(plain, R.id.linear_layout_activity_movie_more_movies)
                || shown(plain, R.id.linear_layout_movie_activity_trailer));

        // top 250: the best rated film
        drawer(main, "ТОП 250");
        // Position 0 of the top list is the best rated film; the cast and country fill in later,
        // so both are awaited.
        VideoDetailsActivity top = open(main, 0);
        waitFor(() -> count(top.findViewById(R.id.recycle_view_activity_activity_movie_cast)) == 3
                && !text(top, R.id.text_view_activity_movie_country).isEmpty());
        assertEquals("Старый маяк|2002|9.4|США", texts(top, R.id.text_view_activity_movie_title,
                R.id.text_view_activity_movie_year, R.id.text_view_activity_movie_ks_rating, R.id.text_view_activity_movie_country));

        // a favourite serial, which the film database gives no length: the heart is set on open; removed and
        // added again it stays a serial
        main.getWindow().getDecorView().findViewWithTag("bubble_item_3").performClick();
        // The favourites pager holds one RecyclerView per tab; the one with exactly one item is
        // Anna's serial list.
        waitFor(() -> favouritesList(main, 1) != null);
        VideoDetailsActivity fav = open(main, favouritesList(main, 1), 0);
        // icon_fav_2 is the set heart, shown because the serial is already among the favourites.
        waitFor(() -> icon(fav) == R.drawable.icon_fav_2 && !text(fav, R.id.text_view_activity_movie_year).isEmpty());
        assertEquals("Участок|2009", texts(fav, R.id.text_view_activity_movie_title, R.id.text_view_activity_movie_year));
        fav.findViewById(R.id.image_view_activity_movie_my_list).performClick();
        waitFor(() -> icon(fav) == R.drawable.icon_fav_1);
        fav.findViewById(R.id.image_view_activity_movie_my_list).performClick();
        waitFor(() -> icon(fav) == R.drawable.icon_fav_2);
        // server.favorites is keyed by user id, then film id, and the logged-in user's entries sit
        // under "1".
        assertTrue(server.favorites.get("1").get("1000239").get("serial").getAsBoolean());

        // a history row of a serial: the share text names a serial
        HistoryRealm row = new HistoryRealm();
        row.setId("1000246");
        row.setName("Береговая охрана");
        row.setIsSerial("true");
        row.setYear("2017");
        row.setRating("8.5");
        row.setRuntime("45 мин.");
        // The row goes straight into the local Realm history, so the history list shows it without
        // any play.
        RealmController.init(main).addToHistoryVideo(row);
        drawer(main, "Мои просмотры");
        RecyclerView history = main.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> count(history) == 1);
        // The row's clickable part is its "liner" view.
        row(history, 0).findViewById(R.id.liner).performClick();
        VideoDetailsActivity replay = next(main);
        waitFor(() -> count(replay.findViewById(R.id.recycle_view_activity_activity_movie_cast)) == 3);
        assertEquals("Береговая охрана|2017|8.5|45 мин.|Великобритания", texts(replay, R.id.text_view_activity_movie_title,
                R.id.text_view_activity_movie_year, R.id.text_view_activity_movie_ks_rating, R.id.text_view_activity_movie_duration,
                R.id.text_view_activity_movie_country));
        replay.findViewById(R.id.shareVideo).performClick();
        // share_serial is used instead of share_film because the row's isSerial is "true".
        assertEquals(replay.getString(R.string.share_serial) + "1000246",
                shadowOf(replay).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Logged in, one tap adds PLAIN's film 1000218 to the server's favourites and the next removes
     * it, each flipping the heart icon.
     */
    @Test
    public void heartAddsAndRemovesTheFavourite() {
        loginAsAnna();
        VideoDetailsActivity details = open(launch(), PLAIN);
        View heart = details.findViewById(R.id.image_view_activity_movie_my_list);
        // icon_fav_1 is the unset heart: the film is not yet a favourite.
        waitFor(() -> icon(details) == R.drawable.icon_fav_1);
        heart.performClick();
        waitFor(() -> icon(details) == R.drawable.icon_fav_2);
        // shown once the snackbar an earlier screen may have left is dismissed
        waitFor(() -> details.getString(R.string.msg_snackbar_fav_added).equals(snackbar(details.getWindow().getDecorView())));
        assertTrue(server.favorites.get("1").containsKey("1000218"));
        heart.performClick();
        waitFor(() -> icon(details) == R.drawable.icon_fav_1);
        assertFalse(server.favorites.get("1").containsKey("1000218"));
    }

    /**
     * Logged out, the heart shows the no-login snackbar and sends nothing. Logged in with
     * favorite_add listed in server.down, it shows the add-error snackbar, hides its spinner again
     * and stores nothing.
     */
    @Test
    public void heartLoggedOutOrOfflineShowsTheSnackbar() {
        MainActivity main = launch();
        VideoDetailsActivity loggedOut = open(main, PLAIN);
        loggedOut.findViewById(R.id.image_view_activity_movie_my_list).performClick();
        waitFor(() -> loggedOut.getString(R.string.msg_snackbar_fav_no_login).equals(snackbar(loggedOut.getWindow().getDecorView())));
        // The substring also matches favorite_check and favorite_add, so no favourites call of any
        // kind was made.
        assertFalse(requested("/admin/api/favorite"));

        loginAsAnna();
        server.down.add("/admin/api/favorite_add");
        VideoDetailsActivity offline = open(main, PLAIN);
        // Tapping only after the check was requested keeps the heart's starting state settled.
        waitFor(() -> requested("/admin/api/favorite_check"));
        offline.findViewById(R.id.image_view_activity_movie_my_list).performClick();
        waitFor(() -> offline.getString(R.string.msg_snackbar_fav_add_error).equals(snackbar(offline.getWindow().getDecorView())));
        assertFalse(shown(offline, R.id.progress_bar_activity_movie_my_list));
        assertFalse(server.favorites.get("1").containsKey("1000218"));
    }

    /**
     * Sends a first comment to PLAIN's film, then checks the server's copy, the dialog count, the
     * badge and the new row.
     */
    @Test
    public void commentIsSentAndTheListReloads() {
        loginAsAnna();
        VideoDetailsActivity details = open(launch(), PLAIN);
        waitFor(() -> requested("/admin/api/comments"));
        Dialog dialog = comments(details);
        // With no comments, the count line shows text_no_comments instead of a number.
        assertEquals(details.getString(R.string.text_no_comments), text(dialog, R.id.text_view_comment_dialog_count));
        send(dialog, "Спокойное и доброе кино");
        // Once sent, the list reloads and the count line ends in "(1)".
        waitFor(() -> text(dialog, R.id.text_view_comment_dialog_count).endsWith("(1)"));
        assertEquals("Спокойное и доброе кино", server.comments.get("1000218").get(0).get("content").getAsString());
        // The badge on the details screen follows the same count.
        assertEquals("1", text(details, R.id.badge));
        View mine = row(dialog.findViewById(R.id.recycler_view_comment_dialog_comments), 0);
        // The viewer's own row shows the user name with a suffix marking it as theirs.
        assertEquals("Анна (вы)|Спокойное и доброе кино", texts(mine, R.id.user_name, R.id.edt_comment_message));
    }

    @Test
    public void ownCommentIsEditedAndDeleted() {
        loginAsAnna();
        // Runs before the details open, since the comments are requested when they open.
        moveAnnasComment();
        VideoDetailsActivity details = open(launch(), PLAIN);
        waitFor(() -> "1".equals(text(details, R.id.badge)));
        Dialog dialog = comments(details);
        RecyclerView list = dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        // Edit copies the comment's text into the input, and the next send updates that comment
        // instead of adding one.
        row(list, 0).findViewById(R.id.editComment).performClick();
        assertEquals("Отличный фильм, пересмотрю ещё раз.", text(dialog, R.id.edCommentMessage));
        send(dialog, "Отличный фильм, пересмотрю ещё не раз.");
        waitFor(() -> "Отличный фильм, пересмотрю ещё не раз.".equals(text(row(list, 0), R.id.edt_comment_message)));
        assertEquals("Отличный фильм, пересмотрю ещё не раз.", server.comments.get("1000218").get(0).get("content").getAsString());
        // after the edit, a new comment is sent as a new one
        send(dialog, "Второй раз ещё лучше.");
        waitFor(() -> text(dialog, R.id.text_view_comment_dialog_count).endsWith("(2)"));
        // The newest comment is at index 0 of the server's list.
        assertEquals("Второй раз ещё лучше.", server.comments.get("1000218").get(0).get("content").getAsString());

        // Deletes the top row twice, waiting for the count to drop to 1 and then 0; size copies
        // left because a lambda needs an effectively final variable.
        for (int left = 1; left >= 0; left--) {
            int size = left;
            row(list, 0).findViewById(R.id.deleteComment).performClick();
            waitFor(() -> count(list) == size);
        }
        assertTrue(server.comments.get("1000218").isEmpty());
        assertEquals(details.getString(R.string.text_no_comments), text(dialog, R.id.text_view_comment_dialog_count));
        // With no comments left, the badge is hidden.
        assertFalse(shown(details, R.id.badge));
    }

    /**
     * Logged out, the comments are listed but there is no input. As another user, there is no edit
     * or delete on Anna's comment, and empty or short texts are refused locally.
     */
    @Test
    public void commentRulesAndOthersComments() {
        moveAnnasComment();
        MainActivity main = launch();
        // logged out: the list, no input
        Dialog guest = comments(open(main, PLAIN));
        waitFor(() -> count(guest.findViewById(R.id.recycler_view_comment_dialog_comments)) == 1);
        // A no-user notice stands in place of the input field.
        assertTrue(guest.findViewById(R.id.textViewNoUser).isShown() && !guest.findViewById(R.id.textInput).isShown());

        // another user: no edit or delete on Anna's comment; empty and short texts are refused
        MyApplication.getInstance().saveLogin("2", "Борис", "boris@mail.example");
        MyApplication.getInstance().saveIsLogin(true);
        VideoDetailsActivity details = open(main, PLAIN);
        Dialog dialog = comments(details);
        RecyclerView list = dialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        waitFor(() -> count(list) == 1);
        View anna = row(list, 0);
        assertEquals("Анна", text(anna, R.id.user_name));
        // Edit and delete appear only on the viewer's own comments.
        assertFalse(anna.findViewById(R.id.editComment).isShown() || anna.findViewById(R.id.deleteComment).isShown());
        send(dialog, "");
        // These snackbars show in the dialog's window, not the activity's.
        waitFor(() -> details.getString(R.string.msg_snackbar_comment_empty).equals(snackbar(dialog.getWindow().getDecorView())));
        send(dialog, "Супер!");
        waitFor(() -> details.getString(R.string.msg_snackbar_comment_small).equals(snackbar(dialog.getWindow().getDecorView())));
        // Neither refused text reached the server.
        assertFalse(requested("/admin/api/comment_send"));
    }

    /**
     * Checks that the warning shows on every play until its box is ticked, that the sources list
     * has seven rows, and that a web source opens the web player and adds one history row.
     */
    @Test
    public void playWarnsThenListsSourcesAndAddsHistory() {
        VideoDetailsActivity details = open(launch(), RELATED);
        View play = details.findViewById(R.id.floating_action_button_activity_movie_play);
        assertTrue(play.isShown());
        // the warning each time until its box is ticked
        play.performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // ok taps the warning's positive button and returns the sources dialog shown next.
        Dialog sources = ok(warning);
        waitFor(() -> count(sources.findViewById(R.id.recycle_view_activity_dialog_sources)) == 7);
        sources.findViewById(R.id.buttonClose).performClick();
        play.performClick();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // A different AlertDialog instance proves the warning was built again, not reused.
        assertTrue(again != warning && again.isShowing());
        // Ticking the box before OK stops the warning, so the third tap opens the sources dialog
        // directly.
        again.findViewById(R.id.checkbox).performClick();
        Dialog second = ok(again);
        waitFor(() -> count(second.findViewById(R.id.recycle_view_activity_dialog_sources)) == 7);
        second.findViewById(R.id.buttonClose).performClick();
        play.performClick();
        Dialog direct = ShadowDialog.getLatestDialog();
        assertFalse(direct instanceof AlertDialog);

        // Alloha, VideoCDN and Vibix, of Kinobox only what they don't give (the switches are off), the
        // catalogue's own stream (LQ and HD) and Filmix
        RecyclerView list = direct.findViewById(R.id.recycle_view_activity_dialog_sources);
        waitFor(() -> count(list) == 7);
        // subtitles sorts the names, so this order is alphabetic, not the list's; the two "zona"
        // rows are the LQ and HD streams.
        assertEquals(List.of("Collaps", "alloha", "filmix", "vibix", "videocdn", "zona", "zona"), subtitles(list));
        sourceRow(list, "vibix").findViewById(R.id.imageViewPlay).performClick();
        WebviewActivity web = next(details);
        assertEquals("http://media.example/player/vibix.html?id=1000036", loadedUrl(web));
        // The row keeps the source name in nameBase and the player URL in iframe, with the film's
        // fields.
        List<HistoryRealm> rows = RealmController.init(details).getHistoryVideo();
        assertEquals(1, rows.size());
        assertEquals("1000036|Город огней: Возвращение|http://media.example/player/vibix.html?id=1000036|vibix|false|2020|5.5",
                String.join("|", rows.get(0).getId(), rows.get(0).getName(), rows.get(0).getIframe(),
                        rows.get(0).getNameBase(), rows.get(0).getIsSerial(), rows.get(0).getYear(),
                        rows.get(0).getRating()));
    }

    /**
     * With three provider switches off and Kinobox's VideoCDN switch on, checks that five sources
     * are listed, that the disabled providers' APIs are never queried, and that history stays
     * empty.
     */
    @Test
    public void sourcesFollowTheProviderSwitchesAndTheHistorySetting() {
        // The switches go into the server's settings before launch, so the app sees them when it
        // loads them.
        for (String off : new String[]{"show_alloha_links", "show_videocdn_links", "show_vibix_links"}) {
            server.settings.addProperty(off, false);
        }
        server.settings.addProperty("show_videocdn_kinobox", true);
        MainActivity main = launch();
        // dialog_ads true skips the warning, so the next dialog is the sources list; history false
        // stops plays from being recorded.
        main.getSharedPreferences(main.getPackageName() + "_preferences", 0).edit()
                .putBoolean("dialog_ads", true).putBoolean("history", false).commit();
        VideoDetailsActivity details = open(main, RELATED);
        details.findViewById(R.id.floating_action_button_activity_movie_play).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view_activity_dialog_sources);
        waitFor(() -> count(list) == 5);
        idle(500);
        assertEquals(List.of("Collaps", "Videocdn", "filmix", "zona", "zona"), subtitles(list));
        assertFalse(requested("videocdn-api.example") || requested("vibix-api.example"));
        sourceRow(list, "Videocdn").findViewById(R.id.imageViewPlay).performClick();
        // The Kinobox entry opens its player page with the source name in the query.
        assertEquals("http://media.example/player/kinobox.html?id=1000036&source=Videocdn", loadedUrl(next(details)));
        assertTrue(RealmController.init(details).getHistoryVideo().isEmpty());
    }

    /**
     * For a film VideoCDN does not carry, the lookup is still made but no videocdn row appears,
     * leaving six rows.
     */
    @Test
    public void playListsTheSourcesOfAFilmVideoCdnDoesNotCarry() {
        VideoDetailsActivity details = open(launch(), NO_VIDEOCDN);
        details.findViewById(R.id.floating_action_button_activity_movie_play).performClick();
        RecyclerView list = ok((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recycle_view_activity_dialog_sources);
        waitFor(() -> requested("/videocdn/short?") && count(list) == 6);
        // The extra idle lets any late row appear before the list is compared.
        idle(500);
        assertEquals(List.of("Collaps", "alloha", "filmix", "vibix", "zona", "zona"), subtitles(list));
    }

    /**
     * Restarts the server with region DE and routes the app through it again; outside the region
     * the play button stays hidden.
     */
    @Test
    public void playIsHiddenOutsideTheRegion() {
        server.stop();
        server = BackendServer.start("DE");
        server.useAsProxy();
        VideoDetailsActivity details = open(launch(), PLAIN);
        assertFalse(shown(details, R.id.floating_action_button_activity_movie_play));
    }

    @Test
    public void trailerOpensTheWebPlayer() {
        VideoDetailsActivity details = open(launch(), RELATED);
        waitFor(() -> shown(details, R.id.linear_layout_movie_activity_trailer));
        details.findViewById(R.id.linear_layout_movie_activity_trailer_clicked).performClick();
        assertEquals("http://media.example/player/trailer.html?id=1000036&autoplay", loadedUrl(next(details)));
    }

    /**
     * Plays the HD stream to its end in ExoPlayerActivity, checks that the history row keeps the
     * stream's URL, source and quality, then toggles the player's rotate and fullscreen buttons.
     */
    @Test
    public void streamSourcePlaysInTheStreamPlayerWhichRotatesAndGoesFullscreen() {
        VideoDetailsActivity details = open(launch(), RELATED);
        details.findViewById(R.id.floating_action_button_activity_movie_play).performClick();
        RecyclerView list = ok((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recycle_view_activity_dialog_sources);
        waitFor(() -> count(list) == 7);
        int hd = 0;
        while (!"zona|HD".equals(texts(row(list, hd), R.id.textViewSubtitle, R.id.textViewQuality))) hd++;
        row(list, hd).findViewById(R.id.imageViewPlay).performClick();
        ExoPlayerActivity player = next(details);
        Player exo = ((StyledPlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
        // the stand-in's one-second stream, played to its end
        waitFor(() -> exo.getPlaybackState() == Player.STATE_ENDED);
        // When playback has ended, the position sits at 1000 ms, the stream's end.
        assertEquals(1000, exo.getCurrentPosition());
        assertTrue(server.requests.contains("GET http://media.example/stream/1000036-hd.wav"));
        assertFalse(player.findViewById(R.id.progressBar).isShown());
        HistoryRealm played = RealmController.init(details).getHistoryVideo().get(0);
        // The quality is stored in the voice field.
        assertEquals("http://media.example/stream/1000036-hd.wav|zona|HD",
                String.join("|", played.getIframe(), played.getNameBase(), played.getVoice()));

        View rotate = player.findViewById(R.id.img_rotate);
        // Rotate switches between landscape and portrait on each tap.
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        ImageView fullscreen = player.findViewById(R.id.img_full_scr);
        // Fullscreen switches its icon between exit and enter on each tap.
        fullscreen.performClick();
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
        fullscreen.performClick();
        assertEquals(R.drawable.ic_fullscreen, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
    }

    // ---- helpers ----

    /** Anna's comment of the data file, moved to the film PLAIN opens. */
    private void moveAnnasComment() {
        // Moves the comment list from film 1000001 to 1000218 and rewrites film_id in its first
        // entry so it matches the new key.
        server.comments.put("1000218", server.comments.remove("1000001"));
        server.comments.get("1000218").get(0).addProperty("film_id", "1000218");
    }

    private static VideoDetailsActivity open(MainActivity main, int position) {
        // Waits until the main list has more than position items, so the card at that position
        // exists.
        waitFor(() -> count(main.findViewById(R.id.recyclerViewVideo)) > position);
        return open(main, main.findViewById(R.id.recyclerViewVideo), position);
    }

    /** Taps the card at the position of the list and starts the details it opens. */
    private static VideoDetailsActivity open(Activity from, RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView lay out that position; a far position has no view
        // holder until then.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        row(list, position).findViewById(R.id.cardVideoView).performClick();
        return next(from);
    }

    private static void drawer(MainActivity main, String item) {
        RecyclerView nav = main.findViewById(R.id.navigation_list);
        // Only the rows now laid out are searched, so the item must be visible in the drawer.
        for (int i = 0; i < nav.getChildCount(); i++) {
            if (item.equals(text(nav.getChildAt(i), R.id.text_nav_title))) {
                nav.getChildAt(i).findViewById(R.id.linearLayout_main_adapter).performClick();
                idle(200);
                // Waits for either a filled video list or the history screen's list, since history
                // has a list of its own.
                waitFor(() -> count(main.findViewById(R.id.recyclerViewVideo)) > 0 || main.findViewById(R.id.recyclerViewHistory) != null);
                return;
            }
        }
        throw new AssertionError("no drawer item " + item);
    }

    /** The favourites tab's list holding the given number of videos (films 2, serials 1 for Anna). */
    private static RecyclerView favouritesList(MainActivity main, int size) {
        List<View> lists = new ArrayList<>();
        collect(main.findViewById(R.id.viewPagerFavorit), lists);
        // Returns null until a list with exactly that item count exists, which the caller's
        // waitFor polls for.
        return (RecyclerView) lists.stream().filter(v -> count(v) == size).findFirst().orElse(null);
    }

    /**
     * Depth-first walk that collects each RecyclerView without looking inside it.
     */
    private static void collect(View view, List<View> lists) {
        if (view instanceof RecyclerView) lists.add(view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** Taps the dialog's positive button; returns the dialog shown then. */
    private static Dialog ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the click show the next dialog before it is fetched.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog comments(VideoDetailsActivity details) {
        details.findViewById(R.id.floating_action_button_activity_movie_comment).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text and taps the send icon of the comment field. */
    private static void send(Dialog dialog, String comment) {
        ((TextView) dialog.findViewById(R.id.edCommentMessage)).setText(comment);
        // The send action is the TextInputLayout's start icon, found by the Material library's id.
        dialog.findViewById(com.google.android.material.R.id.text_input_start_icon).performClick();
    }

    private static List<String> subtitles(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count(list); i++) names.add(text(row(list, i), R.id.textViewSubtitle));
        // Sorting makes the check independent of the order in which the providers answered.
        Collections.sort(names);
        return names;
    }

    private static View sourceRow(RecyclerView list, String subtitle) {
        for (int i = 0; i < count(list); i++) {
            // Returns the first row whose subtitle matches.
            if (subtitle.equals(text(row(list, i), R.id.textViewSubtitle))) return row(list, i);
        }
        throw new AssertionError("no source " + subtitle);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The idle lets the scroll lay the row out, since findViewHolderForAdapterPosition is null
        // until then.
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String loadedUrl(WebviewActivity web) {
        // The WebView is the first child of the linerweb container, and its shadow records the
        // last URL loaded into it.
        return shadowOf((WebView) ((ViewGroup) web.findViewById(R.id.linerweb)).getChildAt(0)).getLastLoadedUrl();
    }

    private boolean requested(String part) {
        // Locks the request list while streaming it, since the server's thread may append at the
        // same time.
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> r.contains(part));
        }
    }

    private static int icon(VideoDetailsActivity details) {
        // Reads which drawable resource the heart was set from, for comparing with icon_fav_1 or
        // icon_fav_2.
        return shadowOf(((ImageView) details.findViewById(R.id.image_view_activity_movie_my_list)).getDrawable())
                .getCreatedFromResId();
    }

    /** The text of the snackbar shown in the window, or null. */
    private static String snackbar(View window) {
        TextView text = window.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Checks only this view's own visibility, unlike isShown, which also needs every parent
        // visible.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity, a Dialog or a View as the parent; anything else fails the cast to
        // View.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id)
                : parent instanceof Dialog ? ((Dialog) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static String texts(Object parent, int... ids) {
        StringBuilder joined = new StringBuilder();
        // Adds the separator only between items, so three ids yielding a, b and c give "a|b|c".
        for (int id : ids) joined.append(joined.length() > 0 ? "|" : "").append(text(parent, id));
        return joined.toString();
    }
}
