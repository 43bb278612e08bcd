/*
 * A plain data holder for one watched video, with a getter and setter for each of its ten text
 * fields and no other logic. Every field is a String, so the object serializes as a whole and each
 * field matches one column of the history table. A new instance has every field null until it is
 * set.
 */
package com.talnoria.videotekaonline.bd;

import java.io.Serializable;

/**
 * One row of the watch history. RealmController stores the rows in the device's SQLite. isSerial
 * holds "true" or "false".
 * Serializable, because a row travels in VideoDetailsActivity's "video" extra.
 */
public class HistoryRealm implements Serializable {

    /**
     * The video id. RealmController uses it to find and replace any earlier row for the same
     * video.
     */
    private String id;
    private String name;
    /**
     * The player page address, which FragmentHistory opens again in WebviewActivity.
     */
    private String iframe;
    private String poster;
    private String voice;
    /**
     * Stored as text, not as a boolean, so the value has to be read by comparing the text.
     */
    private String isSerial;
    private String year;
    private String rating;
    private String nameBase;
    private String runtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIframe() {
        return iframe;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNameBase() {
        return nameBase;
    }

    public void setNameBase(String nameBase) {
        this.nameBase = nameBase;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
