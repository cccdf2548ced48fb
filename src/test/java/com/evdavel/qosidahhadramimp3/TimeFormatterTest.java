/*
 * Unit tests of TimeFormatter: milliseconds become m:ss labels, with an hour field from 3,600,000
 * ms on, and a 0 to 100 progress value becomes that share of a track's length.
 */
package com.evdavel.qosidahhadramimp3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.music.core.util.TimeFormatter;

public class TimeFormatterTest {
    TimeFormatter formatter = new TimeFormatter();

    @Test
    public void labelsShowMinutesAndSecondsAndHoursFromAnHourOn() {
        // 999 ms truncates to 0:00, and 3,723,000 ms is 1 h 2 min 3 s.
        assertEquals("0:00", formatter.milliSecondsToTimer(999));
        assertEquals("1:05", formatter.milliSecondsToTimer(65_000));
        assertEquals("59:59", formatter.milliSecondsToTimer(3_599_000));
        assertEquals("1:02:03", formatter.milliSecondsToTimer(3_723_000));
    }

    @Test
    public void progressIsThatShareOfTheTrack() {
        assertEquals(2538, formatter.progressToTimer(50, 5076));
        assertEquals(0, formatter.progressToTimer(0, 5076));
        assertEquals(5076, formatter.progressToTimer(100, 5076));
    }
}
