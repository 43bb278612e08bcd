/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdLoader of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: loadAd reports no
 * fill to its listener (see common.MobileAds).
 */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;

import com.yandex.mobile.ads.common.MobileAds;

public class NativeAdLoader {

    private NativeAdLoadListener nativeAdLoadListener;

    public NativeAdLoader(Context context) {
    }

    public void setNativeAdLoadListener(NativeAdLoadListener nativeAdLoadListener) {
        this.nativeAdLoadListener = nativeAdLoadListener;
    }

    public void loadAd(NativeAdRequestConfiguration nativeAdRequestConfiguration) {
        MobileAds.noFill(nativeAdRequestConfiguration.getAdUnitId(), error -> {
            if (nativeAdLoadListener != null) {
                nativeAdLoadListener.onAdFailedToLoad(error);
            }
        });
    }
}
