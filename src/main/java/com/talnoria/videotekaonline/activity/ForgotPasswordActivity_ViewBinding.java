/*
 * Fills the five view fields of ForgotPasswordActivity, including the email field and the content
 * root, by id lookup in a view tree, and clears them in unbind. The one-argument constructor uses
 * the window's decor view as the search root.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnoria.videotekaonline.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or of the wrong type, so a failure here leaves the
    // fields after it unset.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'edtEmail'", EditText.class);
    target.buttonForgot = Utils.findRequiredViewAsType(source, R.id.btnForgot, "field 'buttonForgot'", Button.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // An untyped lookup is used because the field is a plain View, so no type check is needed.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind on the same instance throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops this object's hold on the views once the activity no longer needs
    // them.
    target.edtEmail = null;
    target.buttonForgot = null;
    target.relativeLayout = null;
    target.toolbar = null;
    target.parenView = null;
  }
}
