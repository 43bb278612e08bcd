/*
 * Lists the playable sources of a video, one row each with a base label, translation, title and
 * quality, and uses a separate layout for one base. A tap on a row's play icon hands that Source
 * to the listener set through setOnclickListener. With no listener the tap does nothing.
 */
package com.talnoria.videotekaonline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.SourceViewHolder;
import com.talnoria.videotekaonline.models.Source;

import java.util.List;

public class SourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount follows the list's current size.
     */
    private List<Source> sourceList;
    private OnclickListener onclickListener;

    public SourceAdapter(List<Source> sourceList) {
        this.sourceList = sourceList;
    }

    public interface OnclickListener {
        void itemClick(Source source);
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType below.
        if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_recomm, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source, parent, false);
        }
        return new SourceViewHolder(view);
    }

    /**
     * Type 2 ("alloha" base) maps to item_source_recomm; everything else, a null base too, is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if ("alloha".equals(sourceList.get(position).base)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Source source = sourceList.get(position);
        SourceViewHolder sourceViewHolder = (SourceViewHolder) holder;
        try {
            String nameVideo = source.name;
            String nameBase = source.base;
            String quality = source.quality;
            String voice = source.translation;

            if (nameBase != null && !nameBase.equals("")) {
                // For kinobox the row shows the source's own sourceName instead of the base, and a
                // null sourceName leaves the label empty.
                if (nameBase.equals("kinobox")) {
                    nameBase = source.sourceName;
                }

                sourceViewHolder.textViewSubtitle.setText(nameBase);
            } else {
                sourceViewHolder.textViewSubtitle.setText(null);
            }
            // Empty translation or title leaves the text empty, so a recycled holder shows nothing
            // of the source it had before.
            if (voice != null && !voice.equals("")) {
                sourceViewHolder.textViewTranslation.setText(voice);
            } else {
                sourceViewHolder.textViewTranslation.setText(null);
            }

            if (nameVideo != null && !nameVideo.equals("")) {
                sourceViewHolder.textViewTitle.setText(nameVideo);
            } else {
                sourceViewHolder.textViewTitle.setText(null);
            }

            // An empty quality hides its label, and a quality shows it again.
            if (quality != null && !quality.equals("")) {
                sourceViewHolder.textViewQuality.setText(quality);
                sourceViewHolder.textViewQuality.setVisibility(View.VISIBLE);
            } else {
                sourceViewHolder.textViewQuality.setVisibility(View.GONE);
            }
            // Captures the source of this bind, so a recycled row taps through to its current
            // item. The listener is read at tap time, so it may be set after binding.
            sourceViewHolder.imageViewPlay.setOnClickListener(v -> {
                if (onclickListener != null) {
                    onclickListener.itemClick(source);
                }
            });

        } catch (NullPointerException e) {
            // A null in the holder's views skips the remaining fields and the play listener for
            // this row, which then keep the previous item's values.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return sourceList.size();
    }


}
