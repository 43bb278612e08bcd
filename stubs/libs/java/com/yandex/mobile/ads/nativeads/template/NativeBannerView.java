/*
 * Stand-in for com.yandex.mobile.ads.nativeads.template.NativeBannerView of the Yandex Mobile
 * Ads SDK (not served by the registry; ad services are not rebuilt). This is not the SDK: an
 * empty view that ads.Ads puts into the native ad container and would fill with a loaded ad.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.nativeads.NativeAd;

public class NativeBannerView extends FrameLayout {

    public NativeBannerView(Context context) {
        super(context);
    }

    public void setAd(NativeAd nativeAd) {
    }
}
