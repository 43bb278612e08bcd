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

/**
 * Views of one settings entry.
 */
public class SettingsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.lyt_parent)
    public LinearLayout linearLayout;

    @BindView(R.id.image)
    public ImageView image;

    @BindView(R.id.title)
    public TextView title;

    public SettingsViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills image, title and linearLayout; the layout must provide all three ids.
        ButterKnife.bind(this, itemView);
    }
}
