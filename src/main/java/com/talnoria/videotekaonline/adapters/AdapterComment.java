/*
 * Lists comments in a RecyclerView, with onBindViewHolder handing each comment to onBind. onBind
 * loads the author's avatar and marks the logged-in user's own comments, showing the edit and
 * delete buttons only on those. It also turns the comment's time into a relative phrase. Taps on
 * the two buttons go to the ActionButtonsComments listener given through setActionButtonsComments,
 * which the click handlers look up at tap time.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.videotekaonline.MyApplication;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.CommentsViewHolder;
import com.talnoria.videotekaonline.models.Comments;
import com.talnoria.videotekaonline.tools.Tools;

import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

public class AdapterComment extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


  private final List<Comments.Comment> commentList;
  private final Context context;
  private final MyApplication myApplication;

  /**
   * Optional; while it is null, taps on the edit and delete buttons do nothing.
   */
  private ActionButtonsComments actionButtonsComments;

  public void setActionButtonsComments(ActionButtonsComments actionButtonsComments) {
    this.actionButtonsComments = actionButtonsComments;
  }

  public interface ActionButtonsComments {
    void editComment(Comments.Comment comment);

    void deleteComment(Comments.Comment comment);
  }

  /**
   * commentList is held by reference, so later changes to it show after a notify call.
   */
  public AdapterComment(Context context, List<Comments.Comment> commentList) {
    this.context = context;
    this.commentList = commentList;
    myApplication = MyApplication.getInstance();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.lsv_item_comments, viewGroup, false);
    return new CommentsViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
    CommentsViewHolder viewHolder = (CommentsViewHolder) holder;
    Comments.Comment comment = commentList.get(i);
    onBind(comment, viewHolder, i);
  }

  @Override
  public int getItemCount() {
    return commentList.size();
  }

  public void onBind(final Comments.Comment comment, final CommentsViewHolder holder, int position) {
    // A comment with a null image shows the placeholder. Its name, date and text are bound all
    // the same, so a recycled holder keeps nothing of an earlier comment.
    if (comment.image != null) {
      // The avatar URL is the fixed upload path plus the image name with only spaces escaped, so
      // an image named "my photo.png" is loaded as my%20photo.png under that path. Glide shows
      // ic_people while loading and if the load fails.
      Glide.with(context)
          .load("http://media.example/admin//upload/avatar/" + comment.image.replace(" ", "%20"))
          .placeholder(R.drawable.ic_people)
          .apply(new RequestOptions())
          .error(R.drawable.ic_people)
          .into(holder.iconUser);
    } else {
      Glide.with(context).clear(holder.iconUser);
      holder.iconUser.setImageResource(R.drawable.ic_people);
    }

    // Login is checked first, so getLoginUserId() is only called for a logged-in user. The ids are
    // compared with equals.
    if (myApplication.isUserLogin() && myApplication.getLoginUserId().equals(comment.userId)) {
      // Own comments get the text_you string appended in parentheses, so a name N becomes N
      // followed by " (", that string and ")".
      holder.nameUser
          .setText(comment.name + " (" + context.getResources().getString(R.string.text_you) + ")");
      holder.imageViewEditComment.setVisibility(View.VISIBLE);
      holder.imageViewDeleteComment.setVisibility(View.VISIBLE);

      // The lambdas capture the comment being bound, so each tap reports the comment most recently
      // bound to this row.
      holder.imageViewEditComment.setOnClickListener(view -> {
        if (actionButtonsComments != null) {
          actionButtonsComments.editComment(comment);
        }
      });

      holder.imageViewDeleteComment.setOnClickListener(view -> {
        if (actionButtonsComments != null) {
          actionButtonsComments.deleteComment(comment);
        }
      });
    } else {
      holder.nameUser.setText(comment.name);
      holder.imageViewEditComment.setVisibility(View.GONE);
      holder.imageViewDeleteComment.setVisibility(View.GONE);
    }

    // Tools.timeStringtoMilis turns the stored dateTime string into milliseconds, and PrettyTime
    // formats that instant relative to the current time, giving text such as "3 hours ago". The
    // phrase is fixed at bind time and does not update while the row stays on screen.
    PrettyTime prettyTime = new PrettyTime();
    final long timeStringtoMilis = Tools.timeStringtoMilis(comment.dateTime);
    final String ago = prettyTime.format(new Date(timeStringtoMilis));
    holder.commentDate.setText(ago);

    holder.content.setText(comment.content);
  }
}
