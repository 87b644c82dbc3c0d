/*
 * Follows a stat report from StatManager into EventUploader's pending store and out as an HTTP
 * upload when a game Activity pauses. A MockWebServer receives the upload, and the finally block
 * shuts it down even when an assertion fails.
 */
package analytics.cache;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.qq.e.base.IBase;

import app.config.ConfigManager;
import app.db.helper.EventUploader;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {
    @Test
    public void aReportIsStoredAndUploadedWhenTheGameScreenPauses() throws Exception {
        MockWebServer server = new MockWebServer();
        // One empty response is queued for the single upload the test expects.
        server.enqueue(new MockResponse());
        server.start();
        try {
            // the rule server's and upload server's addresses are not in the project
            EventUploader.getInstance().url = server.url("/stat").toString();
            // reporting switched on under the key ConfigManager.getIntValue reads (StatManager.init stores 0 there)
            ConfigManager.getInstance().putIntValue(StringDecoder.decode(new byte[]{}, 147), 1);
            // with the hidden token equal to the empty default, only excluded events pass
            RemoteConfigManager.getInstance().apply(new JSONObject("{\"exclude\":[\"level_up\"]}"));
            HashMap<String, Object> params = new HashMap<>();
            params.put("level", 3);
            StatManager.getInstance().report("level_up", params);
            StatManager.getInstance().report("dropped", new HashMap<String, Object>());
            // Of the two reports, only level_up passes the remote rule, so one event waits to be
            // uploaded.
            assertEquals(1, EventUploader.getInstance().getPendingCount());

            // Pausing the game screen starts the upload of the pending events.
            Robolectric.buildActivity(GameScreen.class).setup().pause();

            // takeRequest returns null after five seconds with no request, which fails the test
            // here; the body is a JSON array of events.
            JSONArray batch = new JSONArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
            assertEquals(1, batch.length());
            assertEquals("level_up", batch.getJSONObject(0).getString("event"));
        } finally {
            server.shutdown();
        }
    }

    /**
     * A bare Activity implementing IBase, used as the game screen whose pause the test drives.
     */
    public static class GameScreen extends Activity implements IBase {
    }
}
