/*
 * Feeds Glide's ListPreloader with posters for the list that AdapterVideo shows. For a list
 * position it reads the poster URL of the item there, whichever of the three model types that item
 * is. Each URL becomes a Glide load request bound to the given context. The list is kept by
 * reference, so items later added to that same list are seen on later calls.
 */
package com.talnoria.videotekaonline.tools;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.talnoria.videotekaonline.models.FilmFav;
import com.talnoria.videotekaonline.models.KinopoiskApi;
import com.talnoria.videotekaonline.models.VideoZonaList;

import java.util.Collections;
import java.util.List;

/**
 * Gives Glide the poster of each item of the list AdapterVideo shows.
 */
public class MyPreloadModelProvide implements ListPreloader.PreloadModelProvider<Object> {

    private final List<Object> videoList;
    private final Context context;

    public MyPreloadModelProvide(List<Object> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @NonNull
    @Override
    public List<Object> getPreloadItems(int position) {
        // An item of any other type, or one with no poster, gives an empty list, so nothing is
        // preloaded for that position.
        String poster = getPoster(videoList.get(position));
        if (poster == null || poster.equals("")) {
            return Collections.emptyList();
        }
        return Collections.singletonList(poster);
    }

    @Nullable
    @Override
    public RequestBuilder<?> getPreloadRequestBuilder(@NonNull Object item) {
        // The cast holds because getPreloadItems only ever returns poster strings.
        return Glide.with(context).load((String) item);
    }

    private static String getPoster(Object object) {
        // Each model type keeps its poster in its own field; anything unrecognised yields null.
        if (object instanceof VideoZonaList.ZonaVideo) {
            return ((VideoZonaList.ZonaVideo) object).coverUrl;
        } else if (object instanceof FilmFav) {
            return ((FilmFav) object).cover;
        } else if (object instanceof KinopoiskApi.Kinopoisk) {
            return ((KinopoiskApi.Kinopoisk) object).cover;
        }
        return null;
    }
}
