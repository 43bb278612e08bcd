/*
 * Stand-in for com.yandex.mobile.ads.banner.BannerAdEventListener of the Yandex Mobile Ads SDK
 * (not served by the registry; ad services are not rebuilt). This is not the SDK: the SDK's
 * callbacks, which ads.Ads implements; the stand-in only ever calls onAdFailedToLoad.
 */
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdClicked();

    void onLeftApplication();

    void onReturnedToApplication();

    void onImpression(ImpressionData impressionData);
}
