/*
 * Stand-in for com.yandex.mobile.ads.common.MobileAds of the Yandex Mobile Ads SDK (not served
 * by the registry; ad services are not rebuilt). This is not the SDK: initialize, called by
 * ads.Ads before its first load, completes at once.
 *
 * Stand-in only, for tests: initialized tells whether initialize was called, and
 * requestedAdUnitIds lists the ad unit id of every load any stand-in loader or ad view was
 * asked for, in order. Every one of those loads reports no fill (AdRequestError.Code.NO_FILL)
 * to its listener on the main thread.
 */
package com.yandex.mobile.ads.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MobileAds {

    /** Stand-in only: whether initialize was called. */
    public static boolean initialized;
    /** Stand-in only: the ad unit id of every load asked for, in order. */
    public static final List<String> requestedAdUnitIds = new ArrayList<>();

    public static void initialize(Context context, InitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }

    /** Stand-in only: records a load of adUnitId; reports no fill to onNoFill on the main thread. */
    public static void noFill(String adUnitId, NoFillCallback onNoFill) {
        requestedAdUnitIds.add(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> onNoFill.onNoFill(new AdRequestError(
                AdRequestError.Code.NO_FILL,
                "Ad request completed successfully, but there are no ads available.")));
    }

    /** Stand-in only: how the stand-in loaders hand over the no-fill error. */
    public interface NoFillCallback {
        void onNoFill(AdRequestError error);
    }
}
