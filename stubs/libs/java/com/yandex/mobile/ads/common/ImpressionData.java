/*
 * Stand-in for com.yandex.mobile.ads.common.ImpressionData of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: the type
 * MainActivity's AppOpenAdEventListener names. No ad is ever shown, so no impression happens.
 */
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
