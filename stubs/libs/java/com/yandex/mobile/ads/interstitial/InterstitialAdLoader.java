/*
 * Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAdLoader of the Yandex Mobile Ads
 * SDK (not served by the registry; ad services are not rebuilt). This is not the SDK: loadAd
 * reports no fill to its listener (see common.MobileAds).
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;

public class InterstitialAdLoader {

    private InterstitialAdLoadListener adLoadListener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    public void loadAd(AdRequestConfiguration adRequestConfiguration) {
        MobileAds.noFill(adRequestConfiguration.getAdUnitId(), error -> {
            if (adLoadListener != null) {
                adLoadListener.onAdFailedToLoad(error);
            }
        });
    }
}
