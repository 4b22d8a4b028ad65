/*
 * Lazily creates one shared LiteHttp; synchronized, so two first callers on different threads
 * don't build two instances.
 */
package com.bratetra.basecomponet.common.utils;

import com.litesuits.http.LiteHttp;

/** The app's one LiteHttp instance. */
public class LiteHttpUtils {

    private static LiteHttp liteHttp;

    public static synchronized LiteHttp getInstance() {
        if (liteHttp == null) {
            liteHttp = new LiteHttp();
        }
        return liteHttp;
    }
}
