/*
 * Stand-in for com.yandex.mobile.ads.common.InitializationListener of the Yandex Mobile Ads SDK
 * (not served by the registry; ad services are not rebuilt). This is not the SDK: the callback
 * of MobileAds.initialize.
 */
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
