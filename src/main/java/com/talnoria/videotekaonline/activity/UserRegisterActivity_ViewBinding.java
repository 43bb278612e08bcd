/*
 * Binds UserRegisterActivity's nine view fields from the decor view or a supplied root, and clears
 * them in unbind. ButterKnife.bind creates this binding in onCreate, after setContentView. Each
 * lookup is required, so the layout must contain every id with a compatible view class, or
 * construction throws.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.R;

public class UserRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind clears it first, so a repeated call
   * throws IllegalStateException.
   */
  private UserRegisterActivity target;

  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRegisterActivity_ViewBinding(UserRegisterActivity target, View source) {
    this.target = target;

    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'edtFullName'", TextInputEditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", TextInputEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", TextInputEditText.class);
    // Both buttons are bound as TextView to match the activity's fields, so any TextView subclass,
    // including Button, satisfies the lookup.
    target.buttonSignup = Utils.findRequiredViewAsType(source, R.id.btn_update, "field 'buttonSignup'", TextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'buttonLogin'", TextView.class);
    target.textViewPp = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'textViewPp'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    // The content frame is looked up without a type check; the activity uses it as the snackbar
    // anchor when offline.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    UserRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they can be collected
    // together with the layout.
    target.edtFullName = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.buttonSignup = null;
    target.buttonLogin = null;
    target.textViewPp = null;
    target.relativeLayout = null;
    target.parenView = null;
    target.toolbar = null;
  }
}
