/*
 * Gson model of a response that lists CDN film entries under data. Each entry has ids, titles, an
 * iframe link, a content type and translations. TranslationsDeserializer turns the translations
 * JSON into one plain string, whatever its shape.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class VideoCdnList implements Serializable {

    @SerializedName("data")
    public List<FilmCdn> cdnVideoList;

    public static class FilmCdn implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String name;
        @SerializedName("iframe_src")
        public String iframeLink;
        @SerializedName("orig_title")
        public String nameOriginal;
        /**
         * JsonAdapter makes Gson call TranslationsDeserializer for this field instead of expecting
         * a JSON string.
         */
        @SerializedName("translations")
        @Expose
        @JsonAdapter(FilmCdn.TranslationsDeserializer.class)
        public String trans;
        /**
         * kp_id is read as an int, so a missing key gives 0.
         */
        @SerializedName("kp_id")
        public int idKinopoisk;
        @SerializedName("content_type")
        public String type;


        // Flattens the translations JSON into plain text by stripping quotes, braces, colons and digits
        public static class TranslationsDeserializer implements JsonDeserializer<String> {
            /**
             * Example: {"12":"Dub","7":"Original"} loses its quotes, braces, colons and digits and
             * becomes "Dub,Original". Commas stay as separators, and digits inside translation
             * names are removed as well. Square brackets are not stripped, so an array such as
             * ["A","B"] becomes "[A,B]".
             */
            @Override
            public String deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
                return json.toString().replace("\"", "")
                        .replace("{", "")
                        .replace("}", "")
                        .replace(":", "")
                        .replaceAll("[0-9]","");
            }
        }
    }
}
