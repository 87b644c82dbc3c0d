/*
 * Covers two things. The first is UsageTimer, obtained already started by the application: its
 * install time equals its start time on a first run, and a later init replaces it with a value
 * stored in KeyValueStore. The second is NtpClient's timestamp packing and its checks on a reply.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsageTimerTest {
    @Test
    public void theApplicationStartsTheTimerAndARestartKeepsTheInstallTime() {
        UsageTimer timer = UsageTimer.obtain();
        long now = System.currentTimeMillis();
        assertTrue(timer.startTime > 0 && timer.startTime <= now);
        assertEquals(timer.startTime, timer.installTime);
        assertTrue(timer.getSecondsSinceStart() < 60);

        // One hour before now, so the time since install must reach 3600000 ms.
        long installed = now - 3600_000L;
        // the hidden install-time key reads as "" at runtime
        KeyValueStore.putLong("", installed);
        timer.init();
        assertEquals(installed, timer.installTime);
        assertTrue(timer.getMillisSinceInstall() >= 3600_000L);
    }

    @Test
    public void ntpTimestampsRoundTripAndBadRepliesAreRefused() throws Exception {
        NtpClient ntp = new NtpClient();
        byte[] packet = new byte[48];
        long t = 1_700_000_000_123L;
        // Writes into byte 40 onward of a 48-byte packet; reading it back may differ by 1 ms of
        // rounding.
        ntp.writeTimestamp(packet, 40, t);
        assertTrue(Math.abs(ntp.readTimestamp(packet, 40) - t) <= 1);
        // A packet of zeros reads back as 0.
        assertEquals(0L, ntp.readTimestamp(new byte[48], 40));

        // This reply passes; each row of bad changes one of its first three values (3 for the
        // first, 3 for the second, 0 or 16 for the third), and each must throw NtpException.
        NtpClient.validateResponse((byte) 0, (byte) 4, 2, t);
        byte[][] bad = {{3, 4, 2}, {0, 3, 2}, {0, 4, 0}, {0, 4, 16}};
        for (byte[] b : bad) {
            try {
                NtpClient.validateResponse(b[0], b[1], b[2], t);
                fail("accepted " + b[0] + "/" + b[1] + "/" + b[2]);
            } catch (NtpClient.NtpException expected) {
            }
        }
        try {
            // Otherwise valid values with a transmit time of 0 are refused too.
            NtpClient.validateResponse((byte) 0, (byte) 4, 2, 0);
            fail("accepted a zero transmit time");
        } catch (NtpClient.NtpException expected) {
        }
    }
}
