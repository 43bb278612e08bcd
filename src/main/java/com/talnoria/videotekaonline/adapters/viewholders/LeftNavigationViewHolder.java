/*
 * Holds the icon, title and container of one side-navigation entry.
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

public class LeftNavigationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_nav_icon)
    public ImageView iconNavigation;

    @BindView(R.id.text_nav_title)
    public TextView textNavigation;

    @BindView(R.id.linearLayout_main_adapter)
    public LinearLayout linearLayout;

    public LeftNavigationViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the three @BindView fields, and fails right away if an id is missing.
        ButterKnife.bind(this, itemView);
    }
}
