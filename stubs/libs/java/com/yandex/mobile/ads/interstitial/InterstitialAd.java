/*
 * Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAd of the Yandex Mobile Ads SDK
 * (not served by the registry; ad services are not rebuilt). This is not the SDK: what ads.Ads
 * calls on a loaded ad. The stand-in never fills, so no instance ever exists.
 */
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void show(Activity activity);
}
