/*
 * Assigns the eleven views of a HistoryVideoViewHolder from its layout, checking both each id and
 * its type, and sets them back to null on unbind.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnoria.videotekaonline.R;

public class HistoryVideoViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which guards against releasing twice.
   */
  private HistoryVideoViewHolder target;

  @UiThread
  public HistoryVideoViewHolder_ViewBinding(HistoryVideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when its id is absent or the view is of another class.
    target.imageViewposter = Utils.findRequiredViewAsType(source, R.id.poster, "field 'imageViewposter'", ImageView.class);
    target.textViewNameVideo = Utils.findRequiredViewAsType(source, R.id.nameVideo, "field 'textViewNameVideo'", TextView.class);
    target.textViewVoice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'textViewVoice'", TextView.class);
    target.textViewYear = Utils.findRequiredViewAsType(source, R.id.textViewYear, "field 'textViewYear'", TextView.class);
    target.textViewRating = Utils.findRequiredViewAsType(source, R.id.textViewRating, "field 'textViewRating'", TextView.class);
    target.textNameBase = Utils.findRequiredViewAsType(source, R.id.nameBase, "field 'textNameBase'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.liner, "field 'linearLayout'", LinearLayout.class);
    target.imageViewFav = Utils.findRequiredViewAsType(source, R.id.buttonFav, "field 'imageViewFav'", ImageView.class);
    target.buttonPlay = Utils.findRequiredViewAsType(source, R.id.playMore, "field 'buttonPlay'", FloatingActionButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.deleteHistory = Utils.findRequiredViewAsType(source, R.id.deleteHistory, "field 'deleteHistory'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryVideoViewHolder target = this.target;
    // Unbinding twice throws an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views, so a holder kept alive after
    // unbind must not touch them.
    target.imageViewposter = null;
    target.textViewNameVideo = null;
    target.textViewVoice = null;
    target.textViewYear = null;
    target.textViewRating = null;
    target.textNameBase = null;
    target.linearLayout = null;
    target.imageViewFav = null;
    target.buttonPlay = null;
    target.progressBar = null;
    target.deleteHistory = null;
  }
}
