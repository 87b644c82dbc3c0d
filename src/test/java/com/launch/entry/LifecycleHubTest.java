/*
 * Checks that activity lifecycle events reach the analytics trackers, the plugin lifecycle
 * listeners and the usage timer of the app's LaunchEntry. A Recorder tracker is registered by
 * class name and writes to a static list, a plugin listener writes to a local list, and an
 * Extension records the context it was created with. The activity then runs create, resume, pause,
 * stop and destroy with three seconds of looper time in between. The two lists are expected to
 * differ because the listener interface has no destroy callback.
 */
package com.launch.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.e.analytics.AnalyticsManager;

import app.ads.sdk.AnalyticsTracker;
import app.lifecycle.PluginExtension;
import app.lifecycle.PluginManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleHubTest {
    /**
     * Static because Recorder is registered only by its class name, so it cannot be handed a list;
     * nothing here clears it between tests.
     */
    static final List<String> calls = new ArrayList<>();

    @Test
    public void everyActivityLifecycleReachesTheServicesPluginsAndTheUsageTimer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPluginClass", String.class, Context.class);
        load.setAccessible(true);
        // The private loadPluginClass is called by reflection to register Recorder as a tracker,
        // as a plugin config would by naming it.
        load.invoke(AnalyticsManager.getInstance(), Recorder.class.getName(), app);
        final List<String> pluginCalls = new ArrayList<>();
        // Records the activity callbacks in order; the two application callbacks are left empty
        // since the application is already created.
        PluginManager.getInstance().addLifeCycleListener(new PluginManager.LifeCycleListener() {
            public void onActivityCreate(Activity a) { pluginCalls.add("create"); }
            public void onActivityPause(Activity a) { pluginCalls.add("pause"); }
            public void onActivityResume(Activity a) { pluginCalls.add("resume"); }
            public void onApplicationAttachBaseContext(Application a) { }
            public void onApplicationCreate(Application a) { }
        });
        // a plugin class as an asset's JSON names it (the asset folder, suffix and key are hidden)
        PluginManager.getInstance().initExts(Extension.class.getName());
        // Identity comparison: the extension's onCreate must get the application object itself.
        assertTrue(Extension.createdWith == app);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Advancing the main looper clock by three seconds while the activity is resumed is what
        // gives the usage timer at least 3 session seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // stop is not recorded by either Recorder or the listener, so it does not appear in the
        // expected lists.
        controller.pause().stop().destroy();

        assertEquals("[create, resume, pause, destroy]", calls.toString());
        assertEquals("[create, resume, pause]", pluginCalls.toString());
        // Casts the application to LaunchEntry, so this assumes the manifest names LaunchEntry as
        // the Application class.
        assertTrue(((LaunchEntry) app).lifecycleHub.usage.sessionSeconds >= 3);
    }

    public static class Extension extends PluginExtension {
        static Context createdWith;
        public void attachBaseContext(Context c) { }
        public void onCreate(Context c) { createdWith = c; }
    }

    /**
     * Only the four activity lifecycle methods record anything; init returns true and every other
     * override does nothing.
     */
    public static class Recorder extends AnalyticsTracker {
        public boolean init(Context c) { return true; }
        public void onCreate(Activity a) { calls.add("create"); }
        public void onResume(Activity a) { calls.add("resume"); }
        public void onPause(Activity a) { calls.add("pause"); }
        public void onDestroy(Activity a) { calls.add("destroy"); }
        public void onPageStart(String p) { }
        public void onPageEnd(String p) { }
        public void event(Context c, String e) { }
        public void event(Context c, String e, String l) { }
        public void event(Context c, String e, HashMap<String, String> m) { }
        public void eventValue(Context c, String e, HashMap<String, String> m, int v) { }
        public void profileSignIn(String u) { }
        public void profileSignIn(String p, String u) { }
        public void profileSignOff() { }
        public void applicationAttachBaseContext(Application a) { }
        public void applicationOnCreate(Application a) { }
        public void onActivityResult(Activity a, int q, int r, Intent d) { }
        public void setDebugMode(boolean d) { }
        public void setOpenGLContext(GL10 gl) { }
        public void setFirstLaunchEvent(Context c, List<String> l) { }
        public void setPlayerLevel(int l) { }
        public void startLevel(String l) { }
        public void finishLevel(String l, String s) { }
        public void failLevel(String l, String c) { }
        public void buy(String i, int n, double p) { }
        public void use(String i, int n, double p) { }
        public void bonus(String i, int n, double p, int t) { }
        public void bonus(double c, int t) { }
        public void pay(double c, double k, int s) { }
        public void pay(double c, String i, int n, double p, int s) { }
    }
}
