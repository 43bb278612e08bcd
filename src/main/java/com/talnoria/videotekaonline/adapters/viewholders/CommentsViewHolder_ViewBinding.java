/*
 * Assigns each view of a CommentsViewHolder from its layout by id and type, and clears them again
 * on unbind.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it marks the binding as already released.
   */
  private CommentsViewHolder target;

  @UiThread
  public CommentsViewHolder_ViewBinding(CommentsViewHolder target, View source) {
    this.target = target;

    // The quoted field name only appears in the error thrown when the id is missing or the view
    // has a different type.
    target.iconUser = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'iconUser'", CircleImageView.class);
    target.nameUser = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameUser'", TextView.class);
    target.commentDate = Utils.findRequiredViewAsType(source, R.id.comment_date, "field 'commentDate'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.edt_comment_message, "field 'content'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lyt_parent, "field 'linearLayout'", LinearLayout.class);
    target.imageViewEditComment = Utils.findRequiredViewAsType(source, R.id.editComment, "field 'imageViewEditComment'", ImageView.class);
    target.imageViewDeleteComment = Utils.findRequiredViewAsType(source, R.id.deleteComment, "field 'imageViewDeleteComment'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommentsViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance counts as released even while the nulling below
    // runs.
    this.target = null;

    target.iconUser = null;
    target.nameUser = null;
    target.commentDate = null;
    target.content = null;
    target.linearLayout = null;
    target.imageViewEditComment = null;
    target.imageViewDeleteComment = null;
  }
}
