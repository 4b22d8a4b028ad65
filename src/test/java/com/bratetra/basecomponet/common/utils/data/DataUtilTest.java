/*
 * Checks three formatters: byte counts to megabytes with a caller-chosen suffix, float rounding to
 * two decimals, and millisecond durations to zero-padded hours, minutes and seconds.
 */
package com.bratetra.basecomponet.common.utils.data;

import static org.junit.Assert.assertEquals;

import com.bratetra.basecomponet.common.base.DateUtil;

import org.junit.Test;

public class DataUtilTest {

    @Test
    public void sizesAndTimesFormat() {
        assertEquals("1.00", DataUtil.bToMb(1048576, ""));
        assertEquals("1.50 M", DataUtil.bToMb(1572864, " M"));
        assertEquals("0.00", DataUtil.bToMb(0, ""));
        // 3300000 bytes formats as "3.15" and 1234567 as "1.18", so the parsed sum must round to
        // exactly 4.33.
        float sum = Float.parseFloat(DataUtil.bToMb(3300000, "")) + Float.parseFloat(DataUtil.bToMb(1234567, ""));
        assertEquals(4.33f, DataUtil.roundFloat(sum), 0f);
        assertEquals(3.14f, DataUtil.roundFloat(3.14159f), 0f);

        assertEquals("00:00:00", DateUtil.getHHMMSS(0));
        // 45999 ms gives 45 seconds: the leftover 999 ms is dropped, not rounded up.
        assertEquals("00:00:45", DateUtil.getHHMMSS(45999));
        assertEquals("00:03:00", DateUtil.getHHMMSS(180000));
        assertEquals("01:02:03", DateUtil.getHHMMSS(3723000));
    }
}
