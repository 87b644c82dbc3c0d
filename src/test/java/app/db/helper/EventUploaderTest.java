/*
 * Checks that recorded events go to a local MockWebServer as one JSON array per upload, and that a
 * failed upload leaves them queued. The uploader is a shared singleton, so its url field is
 * pointed at the server after init and before any record is inserted.
 */
package app.db.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {
    @Test
    public void storedRecordsArePostedInOneBatchAndKeptWhileTheServerFails() throws Exception {
        MockWebServer server = new MockWebServer();
        // Replies are served in order: the first upload gets a 500, the retry gets an empty 200.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        server.start();
        try {
            EventUploader uploader = EventUploader.getInstance();
            uploader.init(RuntimeEnvironment.getApplication());
            uploader.url = server.url("/stat").toString();
            uploader.insertRecord("launch", "{\"n\":1}");
            uploader.insertRecord("pause", "{\"n\":2}");

            assertFalse(uploader.upload());
            // Both records survive the failure, so the retry resends the same two.
            assertEquals(2, uploader.getPendingCount());
            assertTrue(uploader.upload());
            assertEquals(0, uploader.getPendingCount());

            // Discards the failed attempt; the second request holds the batch that succeeded.
            server.takeRequest();
            JSONArray batch = new JSONArray(server.takeRequest().getBody().readUtf8());
            assertEquals("launch", batch.getJSONObject(0).getString("event"));
            // The data string was passed in as JSON text but arrives as a nested object, so its
            // field reads back as the number 2.
            assertEquals(2, batch.getJSONObject(1).getJSONObject("data").getInt("n"));
        } finally {
            server.shutdown();
        }
    }
}
