/*
 * Checks the foreground state that AppContext keeps from activity lifecycles. Starting the first
 * of two activities marks the app active and sends one broadcast, and starting the second sends
 * none. Stopping the last activity turns the state off and sends one more broadcast. Counts are
 * taken relative to the broadcasts already sent.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import app.ads.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppBroadcasterTest {

    @Test
    public void foregroundAndBackgroundAreBroadcastAsTheFirstActivityStartsAndTheLastStops() {
        Application app = RuntimeEnvironment.getApplication();
        int sent = shadowOf(app).getBroadcastIntents().size();

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppContext.isActive());
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());

        // Stopping one of two activities leaves the app active; the final count shows it sent no
        // broadcast.
        first.pause().stop();
        assertTrue(AppContext.isActive());
        second.pause().stop();
        assertFalse(AppContext.isActive());
        assertEquals(sent + 2, shadowOf(app).getBroadcastIntents().size());
    }
}
