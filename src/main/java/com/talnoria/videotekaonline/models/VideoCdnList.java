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
        /**
         * The embeddable player link as sent by the server.
         */
        @SerializedName("iframe_src")
        public String iframeLink;
        @SerializedName("orig_title")
        public String nameOriginal;
        @SerializedName("translations")
        @Expose
        @JsonAdapter(FilmCdn.Des.class)
        public String trans;
        /**
         * Declared int, so a non-numeric kp_id fails parsing and an absent one gives 0.
         */
        @SerializedName("kp_id")
        public int idKinopoisk;
        @SerializedName("content_type")
        public String type;


        // Flattens the translations JSON into plain text by stripping quotes, braces, colons and digits
        public static class Des implements JsonDeserializer<String> {
            @Override
            public String deserialize(JsonElement json, Type typeOf, JsonDeserializationContext context) throws JsonParseException {
                String res = json.toString().replace("\"", "");
                String res1 = res.replace("{", "");
                String res2 = res1.replace("}", "");
                String res3 = res2.replace(":", "");
                // Digits are removed everywhere, including inside names, while commas stay.
                // Example: {"12":"Dub","15":"MVO"} becomes {12:Dub,15:MVO}, then 12Dub,15MVO, then
                // Dub,MVO.
                String res4 = res3.replaceAll("[0-9]","");
                return res4;
            }
        }
    }
}
