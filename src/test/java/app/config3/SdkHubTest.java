/*
 * Checks that the AdManager hub, set up by the application, exposes that application and is
 * initialized and ready, and that it passed the package name to NativeBridge as appId. Starting a
 * game activity starts the bridge, makes that activity the hub's top activity and sets the
 * bridge's app state to 1. A status report fired through the bridge's stored callback then reaches
 * both kinds of hub listener.
 */
package app.config3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bridge.NativeBridge;

import ad.manager.AdDispatchTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkHubTest {
    // The Application sets the hub up and starts its native bridge; the bridge's reports reach the hub's listeners.
    @Test
    public void appStartSetsUpTheHubAndBridgeReportsReachItsListeners() {
        Application app = RuntimeEnvironment.getApplication();
        AdManager hub = AdManager.getManager();
        assertSame(app, hub.getApplication());
        assertTrue(hub.isInitialized() && hub.isReady());
        assertEquals(app.getPackageName(), NativeBridge.values.get("appId"));

        Activity game = Robolectric.buildActivity(AdDispatchTest.GameActivity.class).setup().get();
        assertTrue(NativeBridge.started);
        assertSame(game, hub.getTopActivity());
        assertEquals(1, NativeBridge.appState);

        final List<String> heard = new ArrayList<>();
        hub.addIntCallback(new AdManager.ResultCallback() {
            public void onResult(int status) {
                heard.add("session " + status);
            }
        });
        hub.addListener(new AdManager.EventListener() {
            public void onEvent(EventType evt, EventStatus data) {
                heard.add(evt + " " + data);
            }
        });
        // Passes ordinals as plain ints; the hub maps them back to the EventType and EventStatus
        // constants the listener prints.
        NativeBridge.statusCallback.onStatus(EventType.SESSION_INFO.ordinal(), EventStatus.FAILED.ordinal());
        // The list order shows that the int callback runs before the event listener, and the int
        // callback hears 0 for this report.
        assertEquals("[session 0, SESSION_INFO FAILED]", heard.toString());
    }
}
