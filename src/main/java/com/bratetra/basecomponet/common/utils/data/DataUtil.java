/*
 * Number formatting helpers for sizes and progress values.
 */
package com.bratetra.basecomponet.common.utils.data;

import java.util.Locale;

public class DataUtil {

    /** Bytes as megabytes with two decimals (always a '.' so Float.parseFloat reads it back), then suffix. */
    public static String bToMb(long bytes, String suffix) {
        return String.format(Locale.US, "%.2f", bytes / 1048576f) + suffix;
    }

    public static float roundFloat(float value) {
        // Example: 0.4567f becomes 45.67, rounds to 46, and 0.46 comes back.
        return Math.round(value * 100) / 100f;
    }
}
