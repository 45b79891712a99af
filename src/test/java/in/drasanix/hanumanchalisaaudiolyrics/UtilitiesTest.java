/*
 * Pins milliSecondsToTimer's output at the boundaries where truncation, two-digit padding and the
 * switch to hours take effect.
 */
package in.drasanix.hanumanchalisaaudiolyrics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

    @Test
    public void timerPadsSecondsAndCarriesMinutesAndHours() {
        // 999 ms truncates to 0 seconds. 3599999 is the last value without hours, and 3600000 is
        // the first with them, giving 1:00:00.
        assertEquals("0:00", Utilities.milliSecondsToTimer(999));
        assertEquals("0:59", Utilities.milliSecondsToTimer(59999));
        assertEquals("1:05", Utilities.milliSecondsToTimer(65000));
        assertEquals("59:59", Utilities.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", Utilities.milliSecondsToTimer(3600000));
        assertEquals("1:02:03", Utilities.milliSecondsToTimer(3723000));
    }
}
