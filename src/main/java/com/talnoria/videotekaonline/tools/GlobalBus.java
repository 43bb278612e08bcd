/*
 * Hands out the EventBus library's default instance, fetched on the first call and cached after
 * that.
 */
package com.talnoria.videotekaonline.tools;

import org.greenrobot.eventbus.EventBus;

public class GlobalBus {

    private static EventBus sBus;

    public static EventBus getBus() {
        if (sBus == null) {
            sBus = EventBus.getDefault();
        }
        return sBus;
    }
}
