/*
 * Points the key exchange's base URL at a MockWebServer and checks that fetchConfig stops before
 * sending anything. It returns null, leaves both ids and the stored config string as empty
 * strings, keeps UploadGate closed, and the server records no request.
 */
package com.xiaomi.onetrack.config2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.util.ConfigPrefs;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyExchangeTest {

    @Test
    public void theHiddenCipherNamesStopTheExchangeBeforeItSendsSoNoIdsAreStoredAndUploadsStayBlocked() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // The util ConfigManager holds the URLs, while the imported config2 ConfigManager performs
        // the exchange, hence the fully qualified name here.
        com.xiaomi.onetrack.util.ConfigManager.getInstance()
                .update(new JSONObject().put("base_url", server.url("/key").toString()));

        assertNull(ConfigManager.getInstance().fetchConfig());
        assertArrayEquals(new String[]{"", ""}, ConfigManager.getInstance().getIds());
        assertEquals("", ConfigPrefs.getConfigString());
        assertFalse(UploadGate.isUploadAllowed());
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }
}
