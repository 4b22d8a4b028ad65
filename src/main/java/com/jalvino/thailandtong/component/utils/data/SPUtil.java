/*
 * Stores one boolean per scenic id in the private "scenic_settings" preferences, under the key
 * "continuouslyPlay" followed by the id.
 */
package com.jalvino.thailandtong.component.utils.data;

import android.content.Context;

public class SPUtil {

    private static final String NAME = "scenic_settings";

    public static boolean getContinuouslyPlay(Context context, int scenicId) {
        // A key that was never saved reads as false; for example, id 12 gives false until
        // saveContinuouslyPlay stores it.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean("continuouslyPlay" + scenicId, false);
    }

    public static void saveContinuouslyPlay(Context context, boolean on, int scenicId) {
        // apply writes in the background and returns at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean("continuouslyPlay" + scenicId, on).apply();
    }
}
