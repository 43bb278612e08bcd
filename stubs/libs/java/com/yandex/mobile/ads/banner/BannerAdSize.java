/*
 * Stand-in for com.yandex.mobile.ads.banner.BannerAdSize of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: the sticky size
 * ads.Ads asks for.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public class BannerAdSize {

    private BannerAdSize() {
    }

    public static BannerAdSize stickySize(Context context, int width) {
        return new BannerAdSize();
    }
}
