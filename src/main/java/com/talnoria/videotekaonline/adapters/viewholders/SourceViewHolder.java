package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;

/**
 * Holds the views of one source row: title, provider, translation, quality and the play button.
 * Used for both item_source and item_source_recomm.
 */
public class SourceViewHolder extends RecyclerView.ViewHolder {
    public TextView textViewTitle;
    public TextView textViewSubtitle;
    public TextView textViewTranslation;
    public TextView textViewQuality;
    public ImageView imageViewPlay;

    public SourceViewHolder(@NonNull View itemView) {
        super(itemView);

        textViewTitle = itemView.findViewById(R.id.textViewTitle);
        textViewSubtitle = itemView.findViewById(R.id.textViewSubtitle);
        textViewTranslation = itemView.findViewById(R.id.textViewTranslation);
        textViewQuality = itemView.findViewById(R.id.textViewQuality);
        imageViewPlay = itemView.findViewById(R.id.imageViewPlay);
    }
}
