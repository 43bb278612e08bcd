/*
 * Plain holder for one playable option: a display name, a base, an optional source name, quality,
 * translation and URL. It is built by hand rather than by Gson.
 */
package com.talnoria.videotekaonline.models;

public class Source {
    public String name;
    public String sourceName;
    public String base;
    public String translation;
    public String quality;
    public String url;

    /**
     * The five-argument form leaves sourceName null.
     */
    public Source(String name, String base, String quality, String translation, String url) {
        this.name = name;
        this.base = base;
        this.quality = quality;
        this.translation = translation;
        this.url = url;
    }

    /**
     * sourceName sits between base and quality. In both constructors quality comes before
     * translation, so check argument order when calling.
     */
    public Source(String name, String base, String sourceName, String quality, String translation, String url) {
        this.name = name;
        this.base = base;
        this.sourceName = sourceName;
        this.translation = translation;
        this.quality = quality;
        this.url = url;
    }
}
