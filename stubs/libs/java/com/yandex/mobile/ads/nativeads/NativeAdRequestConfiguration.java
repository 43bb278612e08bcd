/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration of the Yandex
 * Mobile Ads SDK (not served by the registry; ad services are not rebuilt). This is not the
 * SDK: a request for one ad unit, as the native load in ads.Ads builds it.
 */
package com.yandex.mobile.ads.nativeads;

public class NativeAdRequestConfiguration {

    private final String adUnitId;

    private NativeAdRequestConfiguration(String adUnitId) {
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

        public NativeAdRequestConfiguration build() {
            return new NativeAdRequestConfiguration(adUnitId);
        }
    }
}
