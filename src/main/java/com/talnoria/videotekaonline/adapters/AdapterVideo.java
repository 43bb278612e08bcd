/*
 * Shows a mixed list of film entries as poster cards in a RecyclerView and opens the details
 * screen when a card is tapped. Each bind reads poster, title, year and rating from whichever of
 * three model kinds the item is, and hides any field that is empty. The scroll-aware constructor
 * watches a grid for its last item and calls the load-more listener. It then sets a loading flag
 * that only the insert methods clear, after they append the next page in place to the caller's
 * list.
 */
package com.talnoria.videotekaonline.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talnoria.videotekaonline.R;
import com.talnoria.videotekaonline.activity.VideoDetailsActivity;
import com.talnoria.videotekaonline.adapters.viewholders.VideoViewHolder;
import com.talnoria.videotekaonline.ads.Ads;
import com.talnoria.videotekaonline.models.FilmFav;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.VideoZonaList;
import com.talnoria.videotekaonline.tools.Tools;

import java.io.Serializable;
import java.util.List;

public class AdapterVideo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * True from the moment a load-more request fires until an insert method appends the next page.
     * While it is true, reaching the end again does not ask for more.
     */
    private boolean loading;
    /**
     * Each item is expected to be a VideoZonaList.ZonaVideo, FilmFav or KinopoiskApi.Kinopoisk.
     * Any other object keeps the blank defaults and shows only the placeholder poster.
     */
    private List<Object> videoList;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Used for Glide, for starting the details screen and for the interstitial, which casts it to
     * AppCompatActivity, so a tap needs an activity context.
     */
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Layout choice: 0 inflates item_video and 1 inflates item_recommend_video. The scroll-aware
     * constructor leaves it at 0.
     */
    private int type = 0;

    /**
     * For lists that do not page: it takes the layout from type and registers no scroll listener,
     * so the load-more listener is never called.
     */
    public AdapterVideo(List<Object> videoList, Context context, int type) {
        this.videoList = videoList;
        this.context = context;
        this.type = type;
        // Ids come from getItemId, which returns the position. RecyclerView accepts this call only
        // before an observer is registered, which is why it sits in the constructor.
        setHasStableIds(true);
    }

    /**
     * For paged grids: it uses the standard card layout and attaches the end-of-list detector,
     * which needs the recyclerView's GridLayoutManager to be set already.
     */
    public AdapterVideo(List<Object> videoList, Context context, RecyclerView recyclerView) {
        this.videoList = videoList;
        this.context = context;
        lastItemViewDetector(recyclerView);
        setHasStableIds(true);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(final AdapterVideo.OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Depends only on the adapter-wide type, not on viewType, so every row in one adapter uses
        // the same layout.
        switch (type) {
            case 0:
                return new VideoViewHolder(layoutInflater.inflate(R.layout.item_video, parent, false));
            case 1:
                return new VideoViewHolder(layoutInflater.inflate(R.layout.item_recommend_video, parent, false));
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(Object object);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        final Object object = videoList.get(position);
        // Blank defaults let an unrecognised item fall through to the hide branches below.
        String name = "", year = "", rating = "", poster = "";
        // Declared final, so each branch, including the last else, must assign it before it is
        // read.
        final String nameEng;

        try {

            if (object instanceof VideoZonaList.ZonaVideo) {
                VideoZonaList.ZonaVideo videoZona = (VideoZonaList.ZonaVideo) object;
                poster = videoZona.coverUrl;
                name = videoZona.name;
                nameEng = videoZona.originalName;
                year = videoZona.year;
                rating = videoZona.ksRating;
            } else if (object instanceof FilmFav) {
                FilmFav filmFav = (FilmFav) object;
                poster = filmFav.cover;
                name = filmFav.nameRus;
                // FilmFav carries only the Russian title, so when that title is empty the title
                // view is hidden.
                nameEng = "";
                year = filmFav.year;
                rating = filmFav.ksRating;
            } else if (object instanceof KinopoiskApi.Kinopoisk) {
                KinopoiskApi.Kinopoisk kinopoisk = (KinopoiskApi.Kinopoisk) object;
                name = kinopoisk.nameRus;
                nameEng = kinopoisk.nameEng;
                poster = kinopoisk.cover;
                year = kinopoisk.year;
                rating = kinopoisk.rating;
            } else {
                nameEng = "";
            }
            // A null or empty poster shows the placeholder, not the image a recycled holder had.
            if (poster != null && !poster.equals("")) {
                Glide.with(context)
                        .load(poster)
                        .placeholder(R.drawable.poster_placeholder)
                        .apply(new RequestOptions())
                        .error(R.drawable.poster_placeholder)
                        .into(videoViewHolder.imageViewPoster);
            } else {
                Glide.with(context).clear(videoViewHolder.imageViewPoster);
                videoViewHolder.imageViewPoster.setImageResource(R.drawable.poster_placeholder);
            }
            // Title fallback: a name of "" with nameEng "Title A" shows "Title A", and both empty
            // hides the view.
            if (name != null && !name.equals("")) {
                videoViewHolder.textViewTitle.setVisibility(View.VISIBLE);
                videoViewHolder.textViewTitle.setText(name);
            } else if (nameEng != null && !nameEng.equals("")) {
                videoViewHolder.textViewTitle.setVisibility(View.VISIBLE);
                videoViewHolder.textViewTitle.setText(nameEng);
            } else {
                videoViewHolder.textViewTitle.setVisibility(View.GONE);
            }
            if (year != null && !year.equals("")) {
                videoViewHolder.textViewYear.setVisibility(View.VISIBLE);
                videoViewHolder.textViewYear.setText(year);
            } else {
                videoViewHolder.textViewYear.setVisibility(View.GONE);
            }
            if (rating != null && !rating.equals("")) {
                videoViewHolder.textViewRating.setVisibility(View.VISIBLE);
                videoViewHolder.textViewRating.setText(rating);
            } else {
                videoViewHolder.textViewRating.setVisibility(View.GONE);
            }

            // The listener captures this bind's object, so a recycled holder that is rebound opens
            // its new item. The object must be Serializable for the cast in putExtra to succeed.
            videoViewHolder.cardVideoView.setOnClickListener(v -> {
                Intent go = new Intent(context, VideoDetailsActivity.class);
                go.putExtra(VideoDetailsActivity.VIDEO, (Serializable) object);

                context.startActivity(go);
                // Runs after startActivity, while the listing activity is still the context; the
                // cast fails for any non-AppCompatActivity context.
                Ads.showInter((AppCompatActivity) context);
            });

        } catch (NullPointerException e) {
            // Only logs the error. Views set before the null keep their new values, while later
            // ones, including the click listener, keep those of the holder's previous item.
            e.printStackTrace();
        }
    }

    /**
     * Watches only grids; with any other layout manager nothing is attached and paging never
     * triggers. Example: with 20 items the last visible position 19 equals 20 - 1, so onLoadMore
     * runs once and loading becomes true.
     */
    private void lastItemViewDetector(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView1, int dx, int dy) {
                    super.onScrolled(recyclerView1, dx, dy);

                    Tools.getLogCat("onScrolled");
                    // With an empty list numItems is -1 as well, so the pos != -1 test is what
                    // keeps an empty grid from requesting a page.
                    int pos = layoutManager.findLastVisibleItemPosition();
                    int numItems = getItemCount() - 1;
                    if (!loading && pos != -1 && pos == numItems) {
                        // Last item is visible.
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener exists, so further scrolls skip the check
                        // until an insert clears the flag.
                        loading = true;
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                    super.onScrollStateChanged(recyclerView1, newState);
                    Tools.getLogCat("onScrollStateChanged");
                }
            });

            // View.setOnScrollChangeListener exists only from API 23, hence the guard; this
            // listener only logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        Tools.getLogCat("onScrollChange");
                    }
                });
            }
        }
    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }


    /**
     * Appends a page and reopens paging. Example: with 20 items and 10 new ones, positions 20 to
     * 29 are reported as inserted. positionStart is read before addAll, otherwise it would be 30.
     */
    public void insertVideoZona(List<VideoZonaList.ZonaVideo> videoListZona) {
        loading = false;

        final int positionStart = getItemCount();
        final int itemCount = videoListZona.size();
        videoList.addAll(videoListZona);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Same append-and-reset as insertVideoZona, for favourite entries.
     */
    public void insertVideoFavorite(List<FilmFav> videoListFav) {
        loading = false;

        final int positionStart = getItemCount();
        final int itemCount = videoListFav.size();
        videoList.addAll(videoListFav);
        notifyItemRangeInserted(positionStart, itemCount);
    }

    /**
     * Same append-and-reset as insertVideoZona, for KinopoiskApi.Kinopoisk entries.
     */
    public void insertTop250(List<KinopoiskApi.Kinopoisk> videoListTop) {
        loading = false;

        final int positionStart = getItemCount();
        final int itemCount = videoListTop.size();
        videoList.addAll(videoListTop);
        notifyItemRangeInserted(positionStart, itemCount);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }
}
