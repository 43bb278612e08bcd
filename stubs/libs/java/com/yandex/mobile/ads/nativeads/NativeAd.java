/*
 * Stand-in for com.yandex.mobile.ads.nativeads.NativeAd of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: the type a native
 * load hands over. The stand-in never fills, so no instance ever exists.
 */
package com.yandex.mobile.ads.nativeads;

public interface NativeAd {
}
