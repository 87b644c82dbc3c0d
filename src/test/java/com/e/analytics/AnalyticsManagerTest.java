/*
 * Drives AnalyticsManager against a MobclickAgent whose static calls list records each call as a
 * string. The Umeng plugin class is registered through the private loadPluginClass by reflection,
 * the list is cleared before each phase, and the recorded strings are then compared in call order.
 */
package com.e.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {
    @Test
    public void eventsPagesLevelsAndPaysReachTheUmengPlugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager manager = AnalyticsManager.getInstance();
        // the plugin config's class-name tag is hidden, so the test names the class the way the config would
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPluginClass", String.class, Context.class);
        load.setAccessible(true);
        load.invoke(manager, "com.z.lx.UmengAnalytics", app);
        // Loading an unrelated class name as well adds no second recipient: the expected list
        // holds exactly one entry per manager call.
        load.invoke(manager, "java.lang.String", app);

        // Cleared so index 0 holds the first call made by applicationOnCreate, expected to start
        // with "preInit".
        MobclickAgent.calls.clear();
        manager.applicationOnCreate(app);
        assertTrue(MobclickAgent.calls.get(0).startsWith("preInit"));

        MobclickAgent.calls.clear();
        HashMap<String, String> map = new HashMap<>();
        map.put("coins", "5");
        manager.event(app, "shop", map);
        manager.onPageStart("menu");
        manager.startLevel("1-1");
        manager.failLevel("1-1", "timeout");
        // The last pay argument reaches the plugin changed: 3 is recorded as 23, 120 as 70 and 99
        // as 1; the other arguments pass through as given.
        manager.pay(6.0, 60.0, 3);
        manager.pay(6.0, "gem", 1, 6.0, 120);
        manager.pay(1.0, 10.0, 99);
        // failLevel's reason "timeout" is not part of the recorded entry, only the level name.
        assertEquals(Arrays.asList("onEventObject shop {coins=5}", "onPageStart menu", "startLevel 1-1",
                "failLevel 1-1", "pay 6.0 60.0 23", "pay 6.0 gem 1 6.0 70", "pay 1.0 10.0 1"), MobclickAgent.calls);
    }
}
