package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;

/**
 * Holds the poster, title, year and rating views of one video card, and the card itself for
 * clicks. Used for both item_video and item_recommend_video.
 */
public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageViewPoster;
    public TextView textViewTitle;
    public TextView textViewYear;
    public TextView textViewRating;
    public CardView cardVideoView;

    public VideoViewHolder(@NonNull View itemView) {
        super(itemView);

        imageViewPoster = itemView.findViewById(R.id.imageViewPoster);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewYear = itemView.findViewById(R.id.textViewYear);
        textViewRating = itemView.findViewById(R.id.textViewRating);
        cardVideoView = itemView.findViewById(R.id.cardVideoView);
    }
}
