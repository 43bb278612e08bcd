/*
 * Fills the five view fields of ExoPlayerActivity by looking up their ids in a view tree, and
 * clears them again in unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one takes any root view. An instance can be unbound once only.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.appbar.MaterialToolbar;
import com.talnoria.videotekaonline.R;

public class ExoPlayerActivity_ViewBinding implements Unbinder {
  private ExoPlayerActivity target;

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout lies
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public ExoPlayerActivity_ViewBinding(ExoPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'playerView'", StyledPlayerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.imageViewRotate = Utils.findRequiredViewAsType(source, R.id.img_rotate, "field 'imageViewRotate'", ImageView.class);
    target.imageViewFullscreen = Utils.findRequiredViewAsType(source, R.id.img_full_scr, "field 'imageViewFullscreen'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExoPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above instead of
    // running twice.
    this.target = null;

    target.playerView = null;
    target.toolbar = null;
    target.progressBar = null;
    target.imageViewRotate = null;
    target.imageViewFullscreen = null;
  }
}
