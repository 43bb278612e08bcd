/*
 * Binds SplashActivity's loader view from the decor view or a given root, and clears it in unbind.
 * A missing or mistyped loader1 view fails at construction, and a second unbind throws
 * IllegalStateException.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.greenfrvr.rubberloader.RubberLoaderView;
import com.talnoria.videotekaonline.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.loaderView = Utils.findRequiredViewAsType(source, R.id.loader1, "field 'loaderView'", RubberLoaderView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderView = null;
  }
}
