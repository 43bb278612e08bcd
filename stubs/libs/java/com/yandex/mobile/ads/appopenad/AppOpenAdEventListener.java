/*
 * Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAdEventListener of the Yandex Mobile Ads
 * SDK (not served by the registry; ad services are not rebuilt). This is not the SDK: the
 * callbacks MainActivity implements. No ad is ever shown, so none is called.
 */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}
