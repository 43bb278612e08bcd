/*
 * Stand-in for com.yandex.mobile.ads.common.AdRequest of the Yandex Mobile Ads SDK (not served
 * by the registry; ad services are not rebuilt). This is not the SDK: an empty request, as the
 * banner loads in ads.Ads build it.
 */
package com.yandex.mobile.ads.common;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
