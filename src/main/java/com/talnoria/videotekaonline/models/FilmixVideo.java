/*
 * Gson model of a player response in which player_links.movie holds a list of translation label
 * and link pairs.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilmixVideo {
    @SerializedName("player_links")
    public PlayerLinks playerLinks;

    public static class PlayerLinks {
        @SerializedName("movie")
        public List<Movie> movieList;

        /**
         * Each Movie pairs one translation label with one link.
         */
        public static class Movie {
            @SerializedName("translation")
            public String translationVideo;
            @SerializedName("link")
            public String linkVideo;
        }
    }
}
