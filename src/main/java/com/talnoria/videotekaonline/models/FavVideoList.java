/*
 * Gson model of a favourites response: the total count, the number of pages, and a list of FilmFav
 * entries under the items key.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavVideoList {
    @SerializedName("count")
    public int count;
    @SerializedName("pages")
    public int countPages;
    @SerializedName("items")
    public List<FilmFav> favVideoList;
}
