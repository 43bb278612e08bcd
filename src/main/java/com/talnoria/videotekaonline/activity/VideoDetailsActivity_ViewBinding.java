/*
 * Wires the view fields of a VideoDetailsActivity to the views in its layout, and clears them
 * again later. The one-argument constructor hands the window's decor view to the two-argument one.
 * That constructor looks up each id inside the source view, casts the view to the field's type and
 * assigns it straight to the activity's field. unbind is meant to run once after construction: it
 * sets every bound field to null and drops the activity reference, so a second call throws.
 */
package com.talnoria.videotekaonline.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bluejamesbond.text.DocumentView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talnoria.videotekaonline.R;
import com.nex3z.notificationbadge.NotificationBadge;

/**
 * Holds the activity only between construction and unbind; while target is set, the activity's
 * view fields point at live views from the layout.
 */
public class VideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released,
   * and unbind checks for that before doing anything.
   */
  private VideoDetailsActivity target;

  /**
   * Searches the whole window, so the activity's content view must already be set; a lookup that
   * finds nothing fails at once instead of leaving a null field.
   */
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view that contains all these ids can serve as the source. The quoted strings name each
   * field and go into ButterKnife's error message when an id is missing or its view has another
   * type.
   */
  public VideoDetailsActivity_ViewBinding(VideoDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup both finds the view and casts it to the class passed last, so a change
    // to a view's type in the layout shows up as an error while binding.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", MaterialToolbar.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_title, "field 'textViewTitle'", TextView.class);
    target.textViewGenres = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_genres, "field 'textViewGenres'", TextView.class);
    target.textViewYear = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_year, "field 'textViewYear'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_duration, "field 'textViewDuration'", TextView.class);
    target.textViewRatingZona = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_rating, "field 'textViewRatingZona'", TextView.class);
    target.textViewRatingImdb = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_imdb_rating, "field 'textViewRatingImdb'", TextView.class);
    target.textViewRatingKs = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_ks_rating, "field 'textViewRatingKs'", TextView.class);
    target.textViewCountry = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_country, "field 'textViewCountry'", TextView.class);
    target.imageViewPoster = Utils.findRequiredViewAsType(source, R.id.image_view_activity_movie_cover, "field 'imageViewPoster'", ImageView.class);
    target.imageViewFav = Utils.findRequiredViewAsType(source, R.id.image_view_activity_movie_my_list, "field 'imageViewFav'", ImageView.class);
    target.imageViewShareVideo = Utils.findRequiredViewAsType(source, R.id.shareVideo, "field 'imageViewShareVideo'", ImageView.class);
    target.progressBarFav = Utils.findRequiredViewAsType(source, R.id.progress_bar_activity_movie_my_list, "field 'progressBarFav'", ProgressBar.class);
    // The description is a DocumentView from a text layout library, not a TextView, so it is cast
    // to that class.
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.text_view_activity_movie_description, "field 'textViewDescription'", DocumentView.class);
    target.recyclerViewActors = Utils.findRequiredViewAsType(source, R.id.recycle_view_activity_activity_movie_cast, "field 'recyclerViewActors'", RecyclerView.class);
    target.recyclerViewSequels = Utils.findRequiredViewAsType(source, R.id.recycle_view_activity_activity_movie_sequels, "field 'recyclerViewSequels'", RecyclerView.class);
    target.recyclerViewRecommend = Utils.findRequiredViewAsType(source, R.id.recycle_view_activity_activity_movie_more_movies, "field 'recyclerViewRecommend'", RecyclerView.class);
    target.linerActors = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_cast, "field 'linerActors'", LinearLayout.class);
    target.linerSequels = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_sequels, "field 'linerSequels'", LinearLayout.class);
    target.linerRecommend = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_more_movies, "field 'linerRecommend'", LinearLayout.class);
    target.linerTrailer = Utils.findRequiredViewAsType(source, R.id.linear_layout_movie_activity_trailer, "field 'linerTrailer'", LinearLayout.class);
    target.linerClickTrailer = Utils.findRequiredViewAsType(source, R.id.linear_layout_movie_activity_trailer_clicked, "field 'linerClickTrailer'", LinearLayout.class);
    target.linerYear = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_year, "field 'linerYear'", LinearLayout.class);
    target.linerRuntime = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_runtime, "field 'linerRuntime'", LinearLayout.class);
    target.linerKsRating = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_ks, "field 'linerKsRating'", LinearLayout.class);
    target.linerImRating = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_imdb, "field 'linerImRating'", LinearLayout.class);
    target.linerLike = Utils.findRequiredViewAsType(source, R.id.linear_layout_movie_activity_rate, "field 'linerLike'", LinearLayout.class);
    target.linerRating = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_rating, "field 'linerRating'", LinearLayout.class);
    target.linerOne = Utils.findRequiredViewAsType(source, R.id.linerOne, "field 'linerOne'", LinearLayout.class);
    target.linerCountry = Utils.findRequiredViewAsType(source, R.id.linear_layout_activity_movie_country, "field 'linerCountry'", LinearLayout.class);
    target.relativeLayoutAd = Utils.findRequiredViewAsType(source, R.id.relativeLayoutAd, "field 'relativeLayoutAd'", RelativeLayout.class);
    target.relativeLayoutNativeAd = Utils.findRequiredViewAsType(source, R.id.nativeAd, "field 'relativeLayoutNativeAd'", RelativeLayout.class);
    // buttonPlay and buttonComments are Material FloatingActionButtons and commentsBagde is a
    // NotificationBadge; all three are looked up like the rest, by id with a cast.
    target.buttonPlay = Utils.findRequiredViewAsType(source, R.id.floating_action_button_activity_movie_play, "field 'buttonPlay'", FloatingActionButton.class);
    target.buttonComments = Utils.findRequiredViewAsType(source, R.id.floating_action_button_activity_movie_comment, "field 'buttonComments'", FloatingActionButton.class);
    target.commentsBagde = Utils.findRequiredViewAsType(source, R.id.badge, "field 'commentsBagde'", NotificationBadge.class);
    // android.R.id.content is the framework's container for the activity's content;
    // findRequiredView does no cast, so parenView is held as a plain View.
    target.parenView = Utils.findRequiredView(source, android.R.id.content, "field 'parenView'");
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before the views are cleared, so a repeated call meets null
    // and throws IllegalStateException rather than clearing twice.
    VideoDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity holds no reference to any view of the layout; code that
    // reads these fields after unbind gets null.
    target.toolbar = null;
    target.textViewTitle = null;
    target.textViewGenres = null;
    target.textViewYear = null;
    target.textViewDuration = null;
    target.textViewRatingZona = null;
    target.textViewRatingImdb = null;
    target.textViewRatingKs = null;
    target.textViewCountry = null;
    target.imageViewPoster = null;
    target.imageViewFav = null;
    target.imageViewShareVideo = null;
    target.progressBarFav = null;
    target.textViewDescription = null;
    target.recyclerViewActors = null;
    target.recyclerViewSequels = null;
    target.recyclerViewRecommend = null;
    target.linerActors = null;
    target.linerSequels = null;
    target.linerRecommend = null;
    target.linerTrailer = null;
    target.linerClickTrailer = null;
    target.linerYear = null;
    target.linerRuntime = null;
    target.linerKsRating = null;
    target.linerImRating = null;
    target.linerLike = null;
    target.linerRating = null;
    target.linerOne = null;
    target.linerCountry = null;
    target.relativeLayoutAd = null;
    target.relativeLayoutNativeAd = null;
    target.buttonPlay = null;
    target.buttonComments = null;
    target.commentsBagde = null;
    target.parenView = null;
  }
}
