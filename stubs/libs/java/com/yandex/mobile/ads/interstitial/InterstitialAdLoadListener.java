/*
 * Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener of the Yandex
 * Mobile Ads SDK (not served by the registry; ad services are not rebuilt). This is not the
 * SDK: the load callbacks ads.Ads implements; the stand-in only ever calls onAdFailedToLoad.
 */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(AdRequestError error);
}
