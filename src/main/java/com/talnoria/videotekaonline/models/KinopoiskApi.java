/*
 * Gson model for Kinopoisk-style responses. One object can carry a list of films with pagesCount,
 * and a list of frames with preview and full image URLs; any list absent from the JSON stays null.
 * Actor is a separate nested type for staff entries. Every type here is Serializable, so it can be
 * passed in an Intent or Bundle.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class KinopoiskApi implements Serializable {
    @SerializedName("films")
    public List<Kinopoisk> kinopoiskList;
    @SerializedName("pagesCount")
    public int pagesCount;
    @SerializedName("frames")
    public List<Frames> framesList;

    public static class Actor implements Serializable {
        @SerializedName("staffId")
        public String staffId;
        @SerializedName("nameRu")
        public String nameRu;
        @SerializedName("nameEn")
        public String nameEn;
        /**
         * The posterUrl key is stored in a field named image.
         */
        @SerializedName("posterUrl")
        public String image;
        @SerializedName("professionKey")
        public String professionKey;
    }

    public static class Frames implements Serializable {
        @SerializedName("preview")
        public String preview;
        @SerializedName("image")
        public String image;
    }

    public static class Kinopoisk implements Serializable {
        @SerializedName("filmId")
        public String idKinopoisk;
        @SerializedName("nameRu")
        public String nameRus;
        @SerializedName("nameEn")
        public String nameEng;
        @SerializedName("rating")
        public String rating;
        @SerializedName("posterUrlPreview")
        public String cover;
        @SerializedName("genres")
        public List<Genre> genres;
        @SerializedName("countries")
        public List<Country> countries;
        /**
         * The type key is stored in a field named serial, as the raw type string, not a boolean.
         */
        @SerializedName("type")
        public String serial;
        @SerializedName("year")
        public String year;
        /**
         * filmLength is kept as the string the API sends.
         */
        @SerializedName("filmLength")
        public String runtime;


        /**
         * Genre and Country each wrap one list element object that has a single key.
         */
        public static class Genre implements Serializable {
            @SerializedName("genre")
            public String nameGenre;
        }

        public static class Country implements Serializable {
            @SerializedName("country")
            public String nameCountry;
        }
    }
}
