package app.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    // The config the app receives is kept and answered again after a restart; the fetch itself has no address (hidden).
    @Test
    public void receivedConfigIsKeptAndAnswered() {
        ConfigManager.getInstance().parseDataJson("{\"level_cap\":30,\"mode\":\"pvp\"}");
        ConfigManager restarted = new ConfigManager();
        restarted.loadDataMap();
        assertEquals(30, restarted.dataMap.get("level_cap"));
        assertEquals("pvp", restarted.dataMap.get("mode"));
        restarted.fetchRemoteConfig();
        assertEquals("", restarted.remoteId);
    }
}
