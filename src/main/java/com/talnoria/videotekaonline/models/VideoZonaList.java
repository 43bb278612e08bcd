/*
 * Gson-mapped model of a video listing response: the top-level object holds a total count plus
 * separate lists of videos, related videos, collections and recommendations, all built from the
 * nested ZonaVideo type, and each collection nests its own video list. Gson fills the public
 * fields through the SerializedName keys, so a key missing from the JSON leaves a reference field
 * null and a primitive at 0 or false. Every class except ZonaVideoLink implements Serializable, so
 * those can travel as Serializable extras between screens.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoZonaList implements Serializable {

    /**
     * Read from "total", and nothing here ties it to the size of zonaVideoList, so iterate by the
     * list's own size.
     */
    @SerializedName("total")
    public int countMovies;

    @SerializedName("data")
    public List<ZonaVideo> zonaVideoList;

    @SerializedName("relations")
    public List<ZonaVideo> zonaRelationsList;

    @SerializedName("collections")
    public List<ZonaCollection> zonaCollectionList;

    @SerializedName("recommendations")
    public List<ZonaVideo> zonaRecommendsList;

    /**
     * One entry shared by the video, relation and recommendation lists and by collections;
     * ratings, year and duration arrive as strings, so parse them before comparing or sorting.
     */
    public static class ZonaVideo implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("poster")
        public String poster;

        @SerializedName("coverUrl")
        public String coverUrl;

        /**
         * A primitive boolean, so an entry without the "serial" key reads as false.
         */
        @SerializedName("serial")
        public boolean isSerial;

        @SerializedName("genres")
        public String genres;

        @SerializedName("scenario")
        public String scenario;

        @SerializedName("description")
        public String description;

        @SerializedName("countries")
        public String countries;

        @SerializedName("duration")
        public String duration;

        @SerializedName("releaseDateRus")
        public String releaseDateRus;

        @SerializedName("releaseDateInt")
        public String releaseDateInt;

        @SerializedName("originalName")
        public String originalName;

        @SerializedName("imdbRating")
        public String imdbRating;

        @SerializedName("ksRating")
        public String ksRating;

        @SerializedName("zonaRating")
        public String zonaRating;

        @SerializedName("director")
        public String director;

        @SerializedName("year")
        public String year;

        @SerializedName("rels")
        public List<Rels> rels;

        @SerializedName("actors")
        public List<ActorZonaVideo> actorZonaVideoList;

    }

    public static class Rels implements Serializable{

        @SerializedName("r")
        public String r;

        @SerializedName("mi")
        public String mi;

        @SerializedName("rmi")
        public String rmi;

        @SerializedName("p")
        public String p;
    }

    public static class ActorZonaVideo implements Serializable{

        @SerializedName("id")
        public String idActor;

        @SerializedName("name")
        public String name;

        @SerializedName("avatarUrl")
        public String avatarUrl;

    }

    /**
     * Here the id is an int, while ZonaVideo keeps its id as a String.
     */
    public static class ZonaCollection implements Serializable{
        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("data")
        public List<ZonaVideo> zonaCollectionVideoList;
    }

    /**
     * Not Serializable, unlike the other classes here, so it cannot be put into an Intent as a
     * Serializable extra; "url" fills hdLink and "lqUrl" fills lqLink.
     */
    public static class ZonaVideoLink{

        @SerializedName("url")
        public String hdLink;

        @SerializedName("lqUrl")
        public String lqLink;

        @SerializedName("error")
        public String error;

    }
}
