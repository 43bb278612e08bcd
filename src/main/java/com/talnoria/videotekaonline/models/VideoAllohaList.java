/*
 * Gson model of a response whose data object describes one film or series: name, iframe links,
 * quality, metadata strings, ratings and, for series, a seasons map. Seasons are keyed by season
 * number and each season's episodes by episode number, both in TreeMaps, so iteration runs in
 * ascending numeric order. The seasons field is parsed by SeasonsDeserializer, which uses a fresh
 * Gson instance to build that map.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.TreeMap;

public class VideoAllohaList implements Serializable {

    @SerializedName("data")
    public FilmAlloha filmAlloha;

    public static class FilmAlloha implements Serializable {
        @SerializedName("name")
        public String name;
        @SerializedName("iframe")
        public String iframe;
        /**
         * The category key is stored in a field named serial, as a raw string.
         */
        @SerializedName("category")
        public String serial;
        @SerializedName("iframe_trailer")
        public String iframeTrailer;
        @SerializedName("quality")
        public String quality;
        @SerializedName("year")
        public String year;
        @SerializedName("time")
        public String time;
        @SerializedName("genre")
        public String genre;
        @SerializedName("country")
        public String country;
        @SerializedName("poster")
        public String poster;
        @SerializedName("description")
        public String description;
        @SerializedName("actors")
        public String actors;
        @SerializedName("producers")
        public String producers;
        @SerializedName("rating_kp")
        public String ratingKinopoisk;
        @SerializedName("rating_imdb")
        public String ratingImdb;
        /**
         * seasonsCount and idKinopoisk are ints and default to 0 when missing.
         */
        @SerializedName("seasons_count")
        public int seasonsCount;
        @SerializedName("id_kp")
        public int idKinopoisk;
        @SerializedName("translation")
        public String translation;
        /**
         * JsonAdapter routes only this field through SeasonsDeserializer. Expose matters only to a
         * Gson built to exclude fields without it.
         */
        @SerializedName("seasons")
        @Expose
        @JsonAdapter(VideoAllohaList.FilmAlloha.SeasonsDeserializer.class)
        public TreeMap<Integer, Season> seasons;


        public static class Season implements Serializable {
            @SerializedName("season")
            public Integer numberSeason;
            /**
             * Episodes use Gson's normal map handling, which turns JSON object keys such as "3"
             * into Integer keys.
             */
            @SerializedName("episodes")
            public TreeMap<Integer, Episode> episodes;

            public static class Episode implements Serializable {
                @SerializedName("iframe")
                public String iframe;
                @SerializedName("episode")
                public Integer numberEpisode;
            }
        }

        /**
         * The new Gson ignores any adapters registered on the calling Gson. For example,
         * {"2":{...},"1":{...}} becomes a map that iterates season 1 then season 2. A key that is
         * not numeric makes parsing fail.
         */
        public static class SeasonsDeserializer implements JsonDeserializer<TreeMap<Integer, Season>> {
            @Override
            public TreeMap<Integer, Season> deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
                // The anonymous TypeToken subclass keeps the generic types at runtime, so Gson
                // knows the keys are Integer and the values are Season.
                Type listType = new TypeToken<TreeMap<Integer, Season>>() {
                }.getType();
                return new Gson().fromJson(json, listType);
            }
        }

    }
}
