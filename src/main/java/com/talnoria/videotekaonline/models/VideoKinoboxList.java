/*
 * Container for two Gson models. FilmKinobox is a film entry with a poster, titles, a float
 * rating, an int year and string arrays of genres and countries. KinoboxPlayer is one player
 * option with an iframe URL, a list of translations and a source string. The outer class has no
 * fields of its own.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoKinoboxList implements Serializable {

    public static class FilmKinobox implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("posterUrl")
        public String posterUrl;
        @SerializedName("title")
        public String title;
        @SerializedName("alternativeTitle")
        public String alternativeTitle;
        /**
         * rating is a float and year an int, so both default to 0 when missing.
         */
        @SerializedName("rating")
        public float rating;
        @SerializedName("year")
        public int year;
        @SerializedName("genres")
        public String[] genres;
        @SerializedName("countries")
        public String[] countries;
    }

    public static class KinoboxPlayer implements Serializable {
        @SerializedName("iframeUrl")
        public String iframeUrl;
        @SerializedName("translations")
        public List<Translations> translations;
        @SerializedName("source")
        public String source;

        /**
         * Unlike the other nested types, Translations is a non-static inner class. Each instance
         * keeps a reference to an enclosing KinoboxPlayer, and Java serialization writes that
         * outer object along with it.
         */
        public class Translations implements Serializable {
            @SerializedName("name")
            public String name;
        }
    }
}
