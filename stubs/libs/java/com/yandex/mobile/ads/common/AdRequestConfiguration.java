/*
 * Stand-in for com.yandex.mobile.ads.common.AdRequestConfiguration of the Yandex Mobile Ads SDK
 * (not served by the registry; ad services are not rebuilt). This is not the SDK: a request for
 * one ad unit, as the interstitial and app-open loads in ads.Ads build it.
 */
package com.yandex.mobile.ads.common;

public class AdRequestConfiguration {

    private final String adUnitId;

    private AdRequestConfiguration(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequestConfiguration build() {
            return new AdRequestConfiguration(adUnitId);
        }
    }
}
