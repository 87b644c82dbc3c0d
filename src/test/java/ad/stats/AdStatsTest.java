/*
 * Checks that AdStats events pass through AnalyticsManager to a loaded analytics plugin, whose
 * calls MobclickAgent records. The test reaches private members by reflection: it empties the
 * plugin list, loads one plugin class, and empties the list again at the end so later tests start
 * with no plugins.
 */
package ad.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.e.analytics.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdStatsTest {
    // An ad's stats event goes out through the analytics plugins; with no stats settings stored, stats are off.
    @Test
    public void adEventsReachTheAnalyticsPlugins() throws Exception {
        Field plugins = AnalyticsManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        ((List<?>) plugins.get(AnalyticsManager.getInstance())).clear();
        Method load = AnalyticsManager.class.getDeclaredMethod("loadPluginClass", String.class, Context.class);
        load.setAccessible(true);
        load.invoke(AnalyticsManager.getInstance(), "com.z.lx.UmengAnalytics", RuntimeEnvironment.getApplication());
        // Clearing first means only calls made by this test are counted.
        MobclickAgent.calls.clear();
        HashMap<String, String> properties = new HashMap<>();
        properties.put("placement", "banner_1");
        AdStats.sendEvent(properties);
        // An empty property map produces no call; the size check below proves that only the first
        // event was recorded.
        AdStats.sendEvent(new HashMap<String, String>());
        assertTrue(MobclickAgent.calls.toString(), MobclickAgent.calls.contains("onEventObject  {placement=banner_1}"));
        assertEquals(1, MobclickAgent.calls.size());
        assertFalse(AdStats.isEnabled());
        ((List<?>) plugins.get(AnalyticsManager.getInstance())).clear();
    }
}
