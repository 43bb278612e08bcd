/*
 * Stand-in for com.yandex.mobile.ads.common.AdRequestError of the Yandex Mobile Ads SDK (not
 * served by the registry; ad services are not rebuilt). This is not the SDK: the error every
 * load of the stand-in reports: no fill.
 */
package com.yandex.mobile.ads.common;

public class AdRequestError {

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public static class Code {
        public static final int NO_FILL = 4;
    }
}
