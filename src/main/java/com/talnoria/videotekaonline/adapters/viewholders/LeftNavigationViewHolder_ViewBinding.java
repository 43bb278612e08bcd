/*
 * Assigns the three views of a LeftNavigationViewHolder by id with a type check, and nulls them on
 * unbind.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoria.videotekaonline.R;

public class LeftNavigationViewHolder_ViewBinding implements Unbinder {
  private LeftNavigationViewHolder target;

  @UiThread
  public LeftNavigationViewHolder_ViewBinding(LeftNavigationViewHolder target, View source) {
    this.target = target;

    // A missing id or wrong view class throws an error that names the field.
    target.iconNavigation = Utils.findRequiredViewAsType(source, R.id.image_nav_icon, "field 'iconNavigation'", ImageView.class);
    target.textNavigation = Utils.findRequiredViewAsType(source, R.id.text_nav_title, "field 'textNavigation'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout_main_adapter, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LeftNavigationViewHolder target = this.target;
    // Only the first unbind works; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconNavigation = null;
    target.textNavigation = null;
    target.linearLayout = null;
  }
}
