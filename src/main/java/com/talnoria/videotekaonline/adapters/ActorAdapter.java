/*
 * Shows a list of actors in a RecyclerView, where each entry may be one of two actor models or any
 * other object. onBindViewHolder pulls a name, image URL and id from the entry, resets the
 * recycled row, then fills in what is present. A tap on the image reaches the listener set through
 * setActorItemListener with the actor's id, but only for entries that have an image and a
 * non-empty id.
 */
package com.talnoria.videotekaonline.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.adapters.viewholders.ActorViewHolder;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.VideoZonaList;

import java.util.List;

public class ActorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Held by reference; getItemCount reads its size on each call, so the caller must notify the
   * adapter after changing the list.
   */
  private List<Object> actorList;
  private ActorItemListener actorItemListener;

  public ActorAdapter(List<Object> actorList) {
    this.actorList = actorList;
  }

  public void setActorItemListener(ActorItemListener actorItemListener) {
    this.actorItemListener = actorItemListener;
  }

  public interface ActorItemListener {
    /**
     * Called only with a non-null, non-empty id; entries without one never reach it.
     */
    void clickActor(String idActor);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_actor, viewGroup, false);
    return new ActorViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
    // A NullPointerException during binding is caught and printed. The row then keeps what was
    // bound before it.
    try {
      final ActorViewHolder actorViewHolder = (ActorViewHolder) holder;
      Object obj = actorList.get(i);
      String imageUrl = null;

      String name;
      final String idActor;

      // Each known model type maps its own fields onto name, image and id: ActorZonaVideo uses
      // name, avatarUrl and idActor, and KinopoiskApi.Actor uses nameRu, image and staffId.
      if (obj instanceof VideoZonaList.ActorZonaVideo) {
        VideoZonaList.ActorZonaVideo actorZonaVideo = (VideoZonaList.ActorZonaVideo) obj;

        name = actorZonaVideo.name;
        imageUrl = actorZonaVideo.avatarUrl;
        idActor = actorZonaVideo.idActor;

      } else if (obj instanceof KinopoiskApi.Actor) {

        KinopoiskApi.Actor actor = (KinopoiskApi.Actor) obj;

        name = actor.nameRu;
        imageUrl = actor.image;
        idActor = actor.staffId;

      } else {
        // Any other object is shown by its toString text with no image and a null id, so its row
        // keeps the placeholder and cannot be tapped.
        name = obj.toString();
        idActor = null;
      }

      // A recycled holder keeps nothing of its last actor: a null or empty name leaves the text
      // empty, and a missing image URL the placeholder with no click listener.
      actorViewHolder.textView.setText(null);
      Glide.with(actorViewHolder.textView.getContext()).clear(actorViewHolder.imageView);
      actorViewHolder.imageView.setImageResource(R.drawable.placeholder_profile);
      actorViewHolder.imageView.setOnClickListener(null);

      if (name != null) {
        if (!name.equals("")) {
          actorViewHolder.textView.setText(name);
        }
      }

      if (imageUrl != null) {
        if (!imageUrl.equals("")) {
          Glide.with(actorViewHolder.textView.getContext())
              .load(imageUrl)
              .placeholder(R.drawable.placeholder_profile)
              .apply(new RequestOptions())
              .error(R.drawable.placeholder_profile)
              .into(actorViewHolder.imageView);

          // The listener is attached only inside this branch, so an actor that has an id but no
          // image URL is not clickable.
          actorViewHolder.imageView.setOnClickListener(view -> {

            // idActor and actorItemListener are checked when the tap happens, so a listener set
            // after binding is still used.
            if (idActor != null)
              if (!idActor.equals(""))

                if (actorItemListener != null)
                  actorItemListener.clickActor(idActor);
          });
        }
      }
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    return actorList.size();
  }
}
