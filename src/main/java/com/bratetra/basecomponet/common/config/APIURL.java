/*
 * Builds every API endpoint by appending a path to BASE(), which reads the api_base_url resource
 * lazily on first use and keeps it. setBase can replace it at any time, and each later endpoint
 * call picks up the new value, since the full URLs are built on every call.
 */
package com.bratetra.basecomponet.common.config;

import com.bratetra.basecomponet.BaseComponetContext;
import com.bratetra.basecomponet.R;

/**
 * Addresses of the app's API. The base address is the string resource api_base_url unless
 * setBase has pointed it elsewhere (the start command and the tests point it at the stub server).
 */
public class APIURL {

    /**
     * Null until setBase or the first BASE(); reading the resource needs the Application, so
     * BASE() must not run before its onCreate.
     */
    private static String base;

    public static void setBase(String baseUrl) {
        base = baseUrl;
    }

    public static String BASE() {
        if (base == null) {
            base = BaseComponetContext.getApplication().getString(R.string.api_base_url);
        }
        return base;
    }

    /**
     * Paths are appended directly, so the base must end with a '/'.
     */
    public static String FM_MAIN() {
        return BASE() + "fm/main";
    }

    public static String FMALBUM_LIST() {
        return BASE() + "fm/albums";
    }

    public static String FMALBUM_DETAIL() {
        return BASE() + "fm/album";
    }

    public static String FMAUDIO_DETAIL() {
        return BASE() + "fm/audio";
    }

    public static String FM_SHARE() {
        return BASE() + "fm/share";
    }

    public static String FEEDBACK() {
        return BASE() + "fm/feedback";
    }

    public static String SCENIC_DETAIL() {
        return BASE() + "scenic/detail";
    }

    public static String SCENIC_ZIP() {
        return BASE() + "scenic/zip";
    }

    public static String SCENIC_COMMENT() {
        return BASE() + "scenic/comment";
    }

    public static String CHECK_PAY() {
        return BASE() + "pay/check";
    }

    public static String GOODS() {
        return BASE() + "pay/goods";
    }

    public static String ACTIVATE() {
        return BASE() + "pay/activate";
    }

    public static String PURSE() {
        return BASE() + "user/purse";
    }
}
