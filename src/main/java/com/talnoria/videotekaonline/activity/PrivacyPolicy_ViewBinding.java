/*
 * Assigns each bound PrivacyPolicy field its layout view by id and sets them back to null on
 * unbind. Each lookup throws an exception that names the field if the view is missing or has the
 * wrong type.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoria.videotekaonline.R;

public class PrivacyPolicy_ViewBinding implements Unbinder {
  private PrivacyPolicy target;

  public PrivacyPolicy_ViewBinding(PrivacyPolicy target) {
    // Searches from the activity's decor view, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyPolicy_ViewBinding(PrivacyPolicy target, View source) {
    this.target = target;

    target.wPolicy = Utils.findRequiredViewAsType(source, R.id.webView, "field 'wPolicy'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnRetryNetwork = Utils.findRequiredViewAsType(source, R.id.retryNetwork, "field 'btnRetryNetwork'", Button.class);
    // noNetwork is bound as a plain View, so no type check applies.
    target.noNetwork = Utils.findRequiredView(source, R.id.noNetwork, "field 'noNetwork'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PrivacyPolicy target = this.target;
    // A second unbind throws, because the first one clears target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wPolicy = null;
    target.progressBar = null;
    target.btnRetryNetwork = null;
    target.noNetwork = null;
    target.toolbar = null;
    target.relativeLayout = null;
  }
}
