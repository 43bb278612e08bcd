/*
 * Binds a row of the actor, comment, source and history adapters to one item and then to another
 * in the same view holder, as RecyclerView does when it reuses a row. Each test then checks that
 * the blank or missing fields of the second item clear, hide or disable what the first item set.
 * rebound makes one holder and binds it at each position in turn, and texts joins several
 * TextViews so a whole row is checked in one assertion. The comment test also sends one comment
 * through a Parcel and back.
 */
package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnoria.videotekaonline.adapters.ActorAdapter;
import com.talnoria.videotekaonline.adapters.AdapterComment;
import com.talnoria.videotekaonline.adapters.AdapterHistoryVideo;
import com.talnoria.videotekaonline.adapters.SourceAdapter;
import com.talnoria.videotekaonline.adapters.viewholders.ActorViewHolder;
import com.talnoria.videotekaonline.adapters.viewholders.CommentsViewHolder;
import com.talnoria.videotekaonline.adapters.viewholders.HistoryVideoViewHolder;
import com.talnoria.videotekaonline.adapters.viewholders.SourceViewHolder;
import com.talnoria.videotekaonline.bd.HistoryRealm;
import com.talnoria.videotekaonline.models.Comments;
import com.talnoria.videotekaonline.models.Source;
import com.talnoria.videotekaonline.models.VideoZonaList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the actors, comments, sources and history lists, each bound to one item and then to another, as a scrolled list reuses a row: nothing of the first item stays. And a comment through a parcel.
 */
public class AdapterRowsTest extends AppTestBase {

    /** The app in its theme, as a screen gives it. */
    private static ContextThemeWrapper context() {
        // Rows are inflated against the app theme, so theme attributes in their layouts resolve as
        // they would on a screen.
        return new ContextThemeWrapper(MyApplication.getInstance(), R.style.AppTheme);
    }

    /** A row of the adapter, bound to each position in turn. */
    @SuppressWarnings("unchecked")
    private static <T extends RecyclerView.ViewHolder> T rebound(RecyclerView.Adapter adapter, int... positions) {
        // The holder gets the view type of the first position only, so every later position is
        // bound into a row of that type; the FrameLayout is just the parent the adapter inflates
        // against.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context()), adapter.getItemViewType(positions[0]));
        // Binding in order mirrors reuse: for positions 0 and 1 the assertions see only what
        // binding 1 left over binding 0.
        for (int position : positions) adapter.bindViewHolder(row, position);
        return (T) row;
    }

    private static String texts(TextView... views) {
        List<String> texts = new ArrayList<>();
        // A view that is not visible reads "-" instead of its stale text, so a visible blank field
        // and a hidden one differ: a visible "" and then a gone view give "|-".
        for (TextView view : views) texts.add(view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-");
        return String.join("|", texts);
    }

    @Test
    public void actorWithoutNameOrPicture() {
        // The second actor carries only an id, so after it replaces the first the name must be
        // blank and a tap on the picture must reach no listener.
        List<Object> actors = new ArrayList<>(new Gson().<List<VideoZonaList.ActorZonaVideo>>fromJson(
                "[{\"id\":\"5000\",\"name\":\"Анна Орлова\",\"avatarUrl\":\"http://media.example/actor/5000.png\"},{\"id\":\"5001\"}]",
                new TypeToken<List<VideoZonaList.ActorZonaVideo>>() {}.getType()));
        ActorAdapter adapter = new ActorAdapter(actors);
        List<String> clicked = new ArrayList<>();
        adapter.setActorItemListener(clicked::add);
        ActorViewHolder row = rebound(adapter, 0, 1);
        assertEquals("", row.textView.getText().toString());
        row.imageView.performClick();
        assertEquals(List.of(), clicked);
    }

    @Test
    public void commentWithoutAvatarOfAnotherUser() {
        // As user 1, the second comment belongs to another user, so its edit and delete icons must
        // be gone even though the holder was first bound to the user's own comment.
        loginAsAnna();
        Comments comments = new Gson().fromJson("{\"status\":\"ok\",\"count\":2,\"comments\":["
                + "{\"comment_id\":\"1\",\"user_id\":\"1\",\"name\":\"Анна\",\"image\":\"anna.png\",\"date_time\":\"2024-05-01 18:30:00\",\"content\":\"Первый\"},"
                + "{\"comment_id\":\"2\",\"user_id\":\"2\",\"name\":\"Борис\",\"date_time\":\"2024-05-02 10:00:00\",\"content\":\"Второй\"}]}",
                Comments.class);
        CommentsViewHolder row = rebound(new AdapterComment(context(), comments.comments), 0, 1);
        assertEquals("Борис|Второй", texts(row.nameUser, row.content));
        assertEquals(View.GONE, row.imageViewEditComment.getVisibility());
        assertEquals(View.GONE, row.imageViewDeleteComment.getVisibility());

        // and a comment put into a bundle comes back whole
        Bundle bundle = new Bundle();
        // Writing the bundle to a parcel and reading it back from position 0 sends the comment
        // through its Parcelable writer and creator; a field dropped or read out of order would
        // change the joined string.
        bundle.putParcelable("comment", comments.comments.get(0));
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Comments.Comment back = parcel.readBundle(Comments.Comment.class.getClassLoader()).getParcelable("comment");
        assertEquals("1|1|Анна|anna.png|2024-05-01 18:30:00|Первый",
                String.join("|", back.commentId, back.userId, back.name, back.image, back.dateTime, back.content));
    }

    @Test
    public void sourceWithoutBaseTranslationOrQualityThenWithThem() {
        SourceAdapter adapter = new SourceAdapter(List.of(new Source("Город огней", "videocdn", "720p", "MVO", "http://media.example/a"),
                new Source(null, null, null, null, "http://media.example/b"), new Source("Город огней", "zona", "HD", "", "http://media.example/c")));
        // The source that has only a link gets view type 1, and rebound still binds it into the
        // holder made for position 0.
        assertEquals(1, adapter.getItemViewType(1));
        SourceViewHolder row = rebound(adapter, 0, 1);
        // With nulls, title, subtitle and translation stay visible and blank while quality is
        // hidden.
        assertEquals("|||-", texts(row.textViewTitle, row.textViewSubtitle, row.textViewTranslation, row.textViewQuality));
        // Binding the third source into the same holder must show quality again, while its empty
        // translation stays visible and blank.
        adapter.bindViewHolder(row, 2);
        assertEquals("Город огней|zona||HD", texts(row.textViewTitle, row.textViewSubtitle, row.textViewTranslation, row.textViewQuality));
    }

    @Test
    public void historyRowWithEmptyFieldsThenAFullOne() {
        // The empty history row holds blank strings rather than nulls; the full row bound after it
        // must fill all five fields.
        HistoryRealm empty = new HistoryRealm(), full = new HistoryRealm();
        for (HistoryRealm row : List.of(empty, full)) {
            row.setId(row == full ? "1000218" : "1000064");
            row.setName(row == full ? "Медовый месяц" : "");
            row.setYear(row == full ? "2006" : "");
            row.setRating(row == full ? "7.2" : "");
            row.setVoice(row == full ? "Дубляж" : "");
            row.setNameBase(row == full ? "alloha" : "");
        }
        HistoryVideoViewHolder row = rebound(new AdapterHistoryVideo(context(), List.of(empty, full)), 0, 1);
        assertEquals("Медовый месяц|2006|7.2|Дубляж|alloha", texts(row.textViewNameVideo, row.textViewYear, row.textViewRating,
                row.textViewVoice, row.textNameBase));
    }
}
