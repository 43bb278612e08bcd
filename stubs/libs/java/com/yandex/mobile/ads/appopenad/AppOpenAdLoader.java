/*
 * Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAdLoader of the Yandex Mobile Ads SDK
 * (not served by the registry; ad services are not rebuilt). This is not the SDK: loadAd
 * reports no fill to its listener (see common.MobileAds).
 */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MobileAds;

public class AppOpenAdLoader {

    private AppOpenAdLoadListener adLoadListener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener adLoadListener) {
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
