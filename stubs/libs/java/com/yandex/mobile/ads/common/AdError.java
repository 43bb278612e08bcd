/*
 * Stand-in for com.yandex.mobile.ads.common.AdError of the Yandex Mobile Ads SDK (not served by
 * the registry; ad services are not rebuilt). This is not the SDK: only what MainActivity and
 * the stand-in use. No ad is ever shown, so nothing makes one.
 */
package com.yandex.mobile.ads.common;

public class AdError {

    private final String description;

    public AdError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
