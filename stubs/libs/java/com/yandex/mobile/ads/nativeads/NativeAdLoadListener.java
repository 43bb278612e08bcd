/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAdLoadListener of the Yandex Mobile Ads
 * SDK (not served by the registry; ad services are not rebuilt). This is not the SDK: the load
 * callbacks ads.Ads implements; the stand-in only ever calls onAdFailedToLoad.
 */
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.AdRequestError;

public interface NativeAdLoadListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailedToLoad(AdRequestError error);
}
