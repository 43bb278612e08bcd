/*
 * Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAd of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: what MainActivity
 * and ads.Ads call on a loaded ad. The stand-in never fills, so no instance ever exists.
 */
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener appOpenAdEventListener);

    void show(Activity activity);
}
