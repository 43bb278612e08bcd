/*
 * Fills FragmentVideo's bound view fields from an inflated layout and clears them again. The
 * constructor looks up each required view by id, cast to the field's type where one is given, and
 * unbind() sets every field back to null, so code that outlives the view must check for null.
 */
package com.talnoria.videotekaonline.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.talnoria.videotekaonline.R;

public class FragmentVideo_ViewBinding implements Unbinder {
  /**
   * Held until unbind(); null marks the bindings as cleared.
   */
  private FragmentVideo target;

  /**
   * findRequiredView and findRequiredViewAsType fail when the id is missing from the layout, and
   * the quoted field description is used in that error message.
   */
  public FragmentVideo_ViewBinding(FragmentVideo target, View source) {
    this.target = target;

    target.recyclerViewVideo = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideo, "field 'recyclerViewVideo'", RecyclerView.class);
    target.progressMore = Utils.findRequiredViewAsType(source, R.id.progressMore, "field 'progressMore'", LinearProgressIndicator.class);
    target.linerShimmer = Utils.findRequiredViewAsType(source, R.id.linerShimmer, "field 'linerShimmer'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.noItem = Utils.findRequiredView(source, R.id.noItemSearch, "field 'noItem'");
    target.noItemFavorite = Utils.findRequiredView(source, R.id.noItemFavorite, "field 'noItemFavorite'");
    target.textViewNoItem = Utils.findRequiredViewAsType(source, R.id.no_item_message, "field 'textViewNoItem'", TextView.class);
    target.failedItem = Utils.findRequiredView(source, R.id.failed, "field 'failedItem'");
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", MaterialButton.class);
    target.btnRetryServer = Utils.findRequiredViewAsType(source, R.id.retryServer, "field 'btnRetryServer'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    FragmentVideo target = this.target;
    // A second call throws, so each binding must be unbound exactly once, as FragmentVideo does in
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewVideo = null;
    target.progressMore = null;
    target.linerShimmer = null;
    target.swipeRefreshLayout = null;
    target.noItem = null;
    target.noItemFavorite = null;
    target.textViewNoItem = null;
    target.failedItem = null;
    target.noNetwork = null;
    target.btnRetryNetwork = null;
    target.btnRetryServer = null;
  }
}
