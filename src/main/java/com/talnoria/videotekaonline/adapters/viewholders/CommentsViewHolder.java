/*
 * Holds the avatar, name, date, text, container and edit and delete icons of one comment row.
 * ButterKnife fills them from the @BindView ids.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnoria.videotekaonline.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.user_image)
    public CircleImageView iconUser;
    @BindView(R.id.user_name)
    public TextView nameUser;
    @BindView(R.id.comment_date)
    public TextView commentDate;

    @BindView(R.id.edt_comment_message)
    public TextView content;

    @BindView(R.id.lyt_parent)
    public LinearLayout linearLayout;

    @BindView(R.id.editComment)
    public ImageView imageViewEditComment;

    @BindView(R.id.deleteComment)
    public ImageView imageViewDeleteComment;

    public CommentsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills every @BindView field at once. Binding fails here, not at first use, if the layout
        // lacks one of the ids.
        ButterKnife.bind(this, itemView);
    }
}
