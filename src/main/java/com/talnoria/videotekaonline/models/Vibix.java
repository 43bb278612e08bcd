/*
 * Gson model linking a kp_id to an iframe URL. It is Serializable, so it can be passed between
 * components.
 */
package com.talnoria.videotekaonline.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Vibix implements Serializable {
    @SerializedName("kp_id")
    public String kinopoiskId;
    @SerializedName("iframe_url")
    public String iframeUrl;

}
