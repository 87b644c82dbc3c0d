/*
 * Checks StatReporter. A simple funnel event is logged under the Analytics2 tag, with its name
 * used as both key and value. setLevel only moves the current level upward; the first accepted
 * level sets the start time, and later levels keep it.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    @Test
    public void funnelEventsReachTheAnalyticsSdkAndLevelsOnlyRise() {
        StatReporter.reportSimple("agree_click");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics2");
        assertEquals(1, logs.size());
        assertEquals("agree_click {agree_click=agree_click}", logs.get(0).msg);

        // The level and start time are static and shared across tests, so they are reset to make
        // level 2 the first accepted one.
        StatReporter.currentLevel = -1;
        StatReporter.startTime = 0L;
        StatReporter.setLevel(2);
        assertEquals(2, StatReporter.currentLevel);
        long started = StatReporter.getStartTime();
        assertTrue(started > 0);
        // A lower level is ignored.
        StatReporter.setLevel(1);
        assertEquals(2, StatReporter.currentLevel);
        StatReporter.setLevel(3);
        assertEquals(3, StatReporter.currentLevel);
        // Rising to 3 keeps the start time set at level 2.
        assertEquals(started, StatReporter.getStartTime());
        // the level events' names are hidden (empty), so setLevel sends none
        assertEquals(1, ShadowLog.getLogsForTag("Analytics2").size());
    }
}
