/*
 * Connects ProfileUserActivity's annotated view fields to their views and disconnects them again.
 * The one-argument constructor searches the activity's decor view. Each lookup by id must find a
 * view of the stated type, and the quoted field name is used to describe a failed lookup. unbind
 * sets every field to null and can run once per instance.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.talnoria.videotekaonline.R;

public class ProfileUserActivity_ViewBinding implements Unbinder {
  private ProfileUserActivity target;

  public ProfileUserActivity_ViewBinding(ProfileUserActivity target) {
    // The decor view holds the whole window, so android.R.id.content can be found as well as the
    // layout's own views.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileUserActivity_ViewBinding(ProfileUserActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageProfile = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'imageProfile'", ImageView.class);
    target.imageChangeProfile = Utils.findRequiredViewAsType(source, R.id.change_image, "field 'imageChangeProfile'", ImageView.class);
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'textEmail'", TextInputEditText.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.edt_user, "field 'textName'", TextInputEditText.class);
    target.textPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'textPassword'", TextInputEditText.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'buttonSave'", AppCompatButton.class);
    target.buttonDelete = Utils.findRequiredViewAsType(source, R.id.btn_del_profile, "field 'buttonDelete'", AppCompatButton.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayout'", RelativeLayout.class);
    // parenView has the plain View type, so the lookup only checks that the view exists.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  public void unbind() {
    ProfileUserActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binder no longer refers to the activity.
    this.target = null;

    target.toolbar = null;
    target.imageProfile = null;
    target.imageChangeProfile = null;
    target.textEmail = null;
    target.textName = null;
    target.textPassword = null;
    target.buttonSave = null;
    target.buttonDelete = null;
    target.relativeLayout = null;
    target.parenView = null;
  }
}
