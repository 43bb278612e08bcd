/*
 * Binds UserLoginActivity's eight view fields from the decor view or a supplied root, and sets
 * them to null in unbind. Each lookup is required and typed, so a layout that lacks one of these
 * ids, or holds a view of an incompatible class under it, throws at construction time.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.R;

public class UserLoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind clears it first, so a repeated call
   * throws IllegalStateException instead of clearing the fields again.
   */
  private UserLoginActivity target;

  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserLoginActivity_ViewBinding(UserLoginActivity target, View source) {
    this.target = target;

    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextInputEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
    target.btnSingIn = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'btnSingIn'", Button.class);
    // btn_create is bound as a TextView while btn_update is bound as a Button, matching the field
    // types, so the layout's views must be compatible with those classes.
    target.btnSignUp = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'btnSignUp'", TextView.class);
    target.textViewforgot = Utils.findRequiredViewAsType(source, R.id.txt_forgot, "field 'textViewforgot'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The content frame is bound untyped; the activity uses it as the anchor for its offline
    // snackbar.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  public void unbind() {
    UserLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPassword = null;
    target.btnSingIn = null;
    target.btnSignUp = null;
    target.textViewforgot = null;
    target.relativeLayout = null;
    target.toolbar = null;
    target.parenView = null;
  }
}
