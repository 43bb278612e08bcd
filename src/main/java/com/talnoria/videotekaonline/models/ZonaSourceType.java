/*
 * Gson model of a source-type listing: a "total" count plus a list of entries, each tying a string
 * id to a Kinopoisk id, content and source type ids and a download link key.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZonaSourceType implements Serializable {

    @SerializedName("total")
    public int countSourceType;

    @SerializedName("data")
    public List<SourceType> sourceTypeList;

    public static class SourceType implements Serializable {

        /**
         * The id is a String while the three other ids are ints, which read as 0 when their keys
         * are missing.
         */
        @SerializedName("id")
        public String zonaId;

        @SerializedName("kinopoisk_id")
        public int idKinopoisk;

        @SerializedName("video_content_type_id")
        public int contentTypeId;

        @SerializedName("video_source_type_id")
        public int sourceTypeId;

        @SerializedName("download_link_key")
        public String downloadLinkKey;

    }

}
