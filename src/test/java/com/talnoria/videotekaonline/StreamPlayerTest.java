package com.talnoria.videotekaonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.talnoria.videotekaonline.activity.ExoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 15: the stream player, started with the "videoUrl" extra as the details' stream sources start it. */
public class StreamPlayerTest extends AppTestBase {

    @Test
    public void playsTheStreamAndTogglesRotationAndFullscreen() {
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent("http://media.example/stream/1000036-hd.wav")).create();
        Player player = ((StyledPlayerView) controller.get().findViewById(R.id.exoPlayerView)).getPlayer();
        List<Boolean> playing = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playing.add(isPlaying);
            }
        });
        ExoPlayerActivity activity = controller.start().resume().visible().get();
        // the stand-in's one-second stream, played to its end
        waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED);
        assertEquals(List.of(true, false), playing);
        assertEquals(1000, player.getCurrentPosition());
        assertTrue(server.requests.contains("GET http://media.example/stream/1000036-hd.wav"));
        assertFalse(activity.findViewById(R.id.progressBar).isShown());

        View rotate = activity.findViewById(R.id.img_rotate);
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        ImageView fullscreen = activity.findViewById(R.id.img_full_scr);
        fullscreen.performClick();
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
        fullscreen.performClick();
        assertEquals(R.drawable.ic_fullscreen, shadowOf(fullscreen.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void urlThatCannotPlayShowsTheErrorToast() {
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent("http://media.example/stream-missing/1000036.mp4")).setup().get();
        waitFor(() -> "Возникла ошибка воспроизведения".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.progressBar).isShown());
        assertTrue(server.requests.contains("GET http://media.example/stream-missing/1000036.mp4"));
    }

    private static Intent intent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("videoUrl", url);
    }
}
