/*
 * Holds the views of one history row: poster, title, voice, year, rating, base label, favourite
 * icon, play button, progress bar and delete icon. All of them are filled by id on construction.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnoria.videotekaonline.R;

public class HistoryVideoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.poster)
    public ImageView imageViewposter;

    @BindView(R.id.nameVideo)
    public TextView textViewNameVideo;

    @BindView(R.id.voice)
    public TextView textViewVoice;
    @BindView(R.id.textViewYear)
    public TextView textViewYear;
    @BindView(R.id.textViewRating)
    public TextView textViewRating;

    @BindView(R.id.nameBase)
    public TextView textNameBase;


    @BindView(R.id.liner)
    public LinearLayout linearLayout;

    @BindView(R.id.buttonFav)
    public ImageView imageViewFav;

    @BindView(R.id.playMore)
    public FloatingActionButton buttonPlay;

    @BindView(R.id.progress)
    public ProgressBar progressBar;
    @BindView(R.id.deleteHistory)
    public ImageView deleteHistory;

    public HistoryVideoViewHolder(@NonNull View itemView) {
        super(itemView);

        // Must run before any field is used; it fails at once if one of the eleven ids is missing
        // from the layout.
        ButterKnife.bind(this, itemView);
    }
}
