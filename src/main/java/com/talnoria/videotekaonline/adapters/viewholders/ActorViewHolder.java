/*
 * Holds the image and name views of one actor row, looked up once by id so that binding does not
 * search the layout each time.
 */
package com.talnoria.videotekaonline.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnoria.videotekaonline.R;

public class ActorViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView textView;

    public ActorViewHolder(@NonNull View itemView) {
        super(itemView);

        // Either field is null if the inflated layout lacks that id, and it then fails only when
        // first used.
        imageView = itemView.findViewById(R.id.circle_image_view_item_actor);
        textView = itemView.findViewById(R.id.text_view_item_actor_name);
    }
}
