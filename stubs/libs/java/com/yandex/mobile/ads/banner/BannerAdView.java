/*
 * Stand-in for com.yandex.mobile.ads.banner.BannerAdView of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: an empty view that
 * ads.Ads puts into the ad container; loadAd reports no fill to its listener (see
 * common.MobileAds).
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.MobileAds;

public class BannerAdView extends FrameLayout {

    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener bannerAdEventListener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener bannerAdEventListener) {
        this.bannerAdEventListener = bannerAdEventListener;
    }

    public void loadAd(AdRequest adRequest) {
        MobileAds.noFill(adUnitId, error -> {
            if (bannerAdEventListener != null) {
                bannerAdEventListener.onAdFailedToLoad(error);
            }
        });
    }
}
