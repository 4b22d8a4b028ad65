/*
 * Formats millisecond durations as clock text.
 */
package com.bratetra.basecomponet.common.base;

import java.util.Locale;

public class DateUtil {

    /** Milliseconds as HH:mm:ss. */
    public static String getHHMMSS(int ms) {
        // Example: 3725000 ms is 3725 s, giving 01:02:05; hours do not wrap at 24.
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
