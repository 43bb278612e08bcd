/*
 * Wires SettingsActivity's view fields to the views under a given root when constructed, and
 * clears them in unbind, following the ButterKnife Unbinder contract. The one-argument constructor
 * uses the window's decor view as root, so it must run after the layout has been set. Every lookup
 * is required and typed, so a missing id or a view of an incompatible class fails during
 * construction rather than later when the field is used.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnoria.videotekaonline.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the activity; it is set to null on the first unbind, which is
   * how a second call is detected and rejected.
   */
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.switchHistory = Utils.findRequiredViewAsType(source, R.id.switchHistory, "field 'switchHistory'", SwitchMaterial.class);
    target.switchSearch = Utils.findRequiredViewAsType(source, R.id.switchSearch, "field 'switchSearch'", SwitchMaterial.class);
    target.switchPush = Utils.findRequiredViewAsType(source, R.id.switchPush, "field 'switchPush'", SwitchMaterial.class);
    target.imageClearHistory = Utils.findRequiredViewAsType(source, R.id.imageClearHistory, "field 'imageClearHistory'", ImageView.class);
    target.imageClearHistorySearch = Utils.findRequiredViewAsType(source, R.id.imageClearHistorySearch, "field 'imageClearHistorySearch'", ImageView.class);
    // android.R.id.content is the platform's content frame; it is looked up without a type check
    // because the field is a plain View.
    target.view = Utils.findRequiredView(source, android.R.id.content, "field 'view'");
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.relativeLayout = null;
    target.toolbar = null;
    target.switchHistory = null;
    target.switchSearch = null;
    target.switchPush = null;
    target.imageClearHistory = null;
    target.imageClearHistorySearch = null;
    target.view = null;
  }
}
