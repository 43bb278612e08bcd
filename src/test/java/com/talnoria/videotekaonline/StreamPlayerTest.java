/*
 * Checks the stream player's failure path: ExoPlayerActivity is built through Robolectric with a
 * URL that cannot be played. The test then waits for the error toast, and checks that the progress
 * bar is hidden and that the server logged a GET for that URL.
 */
package com.talnoria.videotekaonline;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnoria.videotekaonline.activity.ExoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stream player's error path, started with the "videoUrl" extra as the details' stream sources start it. */
public class StreamPlayerTest extends AppTestBase {

    @Test
    public void urlThatCannotPlayShowsTheErrorToast() {
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent("http://media.example/stream-missing/1000036.mp4")).setup().get();
        waitFor(() -> "Возникла ошибка воспроизведения".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.progressBar).isShown());
        // The recorded GET proves the toast followed a real fetch of the URL.
        assertTrue(server.requests.contains("GET http://media.example/stream-missing/1000036.mp4"));
    }

    /**
     * Carries only the URL; no other extras are set.
     */
    private static Intent intent(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), ExoPlayerActivity.class).putExtra("videoUrl", url);
    }
}
