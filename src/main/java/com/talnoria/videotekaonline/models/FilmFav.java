/*
 * Gson model of one favourite film. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilmFav implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("name_rus")
    public String nameRus;
    @SerializedName("name_id")
    public String nameId;
    @SerializedName("name_base")
    public String nameBase;
    @SerializedName("cover")
    public String cover;
    @SerializedName("ks_rating")
    public String ksRating;
    @SerializedName("year")
    public String year;
    /**
     * serial is read as a boolean flag, while year and ksRating stay strings as received.
     */
    @SerializedName("serial")
    public boolean serial;
    @SerializedName("mobi_link_id")
    public String mobiLinkId;
}
