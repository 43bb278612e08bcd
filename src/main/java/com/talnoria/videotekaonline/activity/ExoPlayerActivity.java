/*
 * Plays one media address handed over in the launching intent, using an ExoPlayer attached to the
 * layout's player view. onCreate binds the views, builds the player, starts playback when the
 * address is non-empty, and then wires listeners. A progress bar appears on buffering and hides
 * when playback starts or fails, and the toolbar follows the player controls' visibility. Two
 * flags, isLandscape and isFullscreen, remember the state of the rotate and fullscreen toggles.
 * The player is paused in onPause and stopped and released in onDestroy.
 */
package com.talnoria.videotekaonline.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.tools.Tools;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ExoPlayerActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers put the address to play.
     */
    public static final String VIDEO_URL = "videoUrl";
    private String videoUrl;
    private ExoPlayer exoPlayer;
    /**
     * Starts false, so the first tap on the fullscreen icon takes the hide branch and shows the
     * exit icon.
     */
    private boolean isFullscreen;
    /**
     * Starts false whatever the real orientation is, so the first rotate tap always requests
     * landscape.
     */
    private boolean isLandscape;

    @BindView(R.id.exoPlayerView)
    StyledPlayerView playerView;
    @BindView(R.id.toolbar)
    MaterialToolbar toolbar;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.img_rotate)
    ImageView imageViewRotate;
    @BindView(R.id.img_full_scr)
    ImageView imageViewFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        // Must follow setContentView: the @BindView fields are looked up in the inflated layout
        // and stay null until this call.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
        }

        // With no extra, videoUrl stays null; the player is still built but gets no media item and
        // plays nothing.
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra(VIDEO_URL);
            Tools.getLogCat("Ссылка для проигрывания: " + videoUrl);
        }
        // Built unconditionally so that every listener below and the lifecycle methods have a
        // player to work with.
        exoPlayer = new ExoPlayer.Builder(this).build();
        playerView.requestFocus();
        playerView.setPlayer(exoPlayer);
        // Both a null and an empty address skip setMediaItem, prepare and play, leaving an idle
        // player.
        if (videoUrl != null && !videoUrl.equals("")) {
            MediaItem mediaItem = MediaItem.fromUri(videoUrl);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            exoPlayer.play();
        }

        // Visibility only changes on these events: buffering shows the bar, and only the start of
        // playback or an error hides it again.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (state == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Toast.makeText(ExoPlayerActivity.this,
                        "Возникла ошибка воспроизведения",
                        Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });

        // Any controller visibility other than VISIBLE, such as GONE or INVISIBLE, hides the
        // toolbar, so the two appear and disappear together.
        playerView.setControllerVisibilityListener(new StyledPlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        });

        // The flag, not the device's current orientation, picks the next request; each tap
        // alternates landscape and portrait.
        imageViewRotate.setOnClickListener(v -> {
            if (isLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLandscape = false;
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLandscape = true;
            }
        });

        // The icon is swapped in step with the flag, so it always matches the action that the next
        // tap will perform.
        imageViewFullscreen.setOnClickListener(view -> {
            if (isFullscreen) {
                Tools.showUI(this);
                isFullscreen = false;
                imageViewFullscreen.setImageResource(R.drawable.ic_fullscreen);
            } else {
                Tools.hideUI(this);
                imageViewFullscreen.setImageResource(R.drawable.ic_fullscreen_exit);
                isFullscreen = true;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity; it
        // must happen here, before any layout is inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only playing stops; the media item and position stay loaded in the player.
        if (exoPlayer != null) exoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            // Releasing frees the player's resources, and the instance cannot be used again
            // afterwards.
            exoPlayer.stop();
            exoPlayer.release();
        }
    }
}
