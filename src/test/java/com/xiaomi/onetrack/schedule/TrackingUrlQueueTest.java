/*
 * Follows tracking URLs from an EventBatch into EventRecords and EventDatabase and through
 * UploadScheduler. It also checks shouldUpload's retry schedule and HttpUtil.resolveRedirects.
 * MockWebServer request counts confirm that no ping is sent at any step.
 */
package com.xiaomi.onetrack.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xiaomi.onetrack.cache.EventDatabase;
import com.xiaomi.onetrack.cache.model.EventBatch;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.network.HttpUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackingUrlQueueTest {

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void anEventsTrackingUrlsBecomeRecordsButTheHiddenDatabaseNameKeepsThemFromBeingPinged() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        String first = server.url("/t1").toString();
        String second = server.url("/t2").toString();
        // The inner object holds the URL list under "records" next to one other field, so the test
        // can see that only the list is taken out.
        JSONObject inner = new JSONObject().put("records", new JSONArray().put(first).put(second)).put("n", 1);
        EventBatch batch = new EventBatch("app-1", "session-1", "ad", new JSONObject().put("", inner).toString());

        // Each URL becomes one record named by the URL and carrying the batch's app id.
        List<EventRecord> records = batch.getRecords();
        assertEquals(2, records.size());
        assertEquals(first, records.get(0).getEventName());
        assertEquals("app-1", records.get(1).getAppId());
        assertFalse(batch.getPayload().getJSONObject("").has("records"));

        EventDatabase.getInstance().addEvent(batch);
        drainExecutor();
        // requestUpload queues message 0. Idling the scheduler's looper for one second runs it,
        // yet the server still gets no request.
        UploadScheduler.SchedulerHandler scheduler = UploadScheduler.getHandler(UploadScheduler.getInstance());
        UploadScheduler.getInstance().requestUpload();
        assertTrue(scheduler.hasMessages(0));
        shadowOf(scheduler.getLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(scheduler.hasMessages(0));
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void aStoredUrlIsRetriedOnlyAfterItsBackoffAndAtMostThreeTimes() {
        EventDatabase store = EventDatabase.getInstance();
        long now = 10_000_000L;
        // With now = 10,000,000: retry 0 goes at once; retry 1 needs 60000 ms since the last try
        // (59999 is too early); retry 2 is still refused at 299999 ms; retry 3 is allowed after
        // 1800000 ms; retry 4 is refused even with the last try at time 0.
        assertTrue(store.shouldUpload(now, now, 0));
        assertFalse(store.shouldUpload(now, now - 59_999, 1));
        assertTrue(store.shouldUpload(now, now - 60_000, 1));
        assertFalse(store.shouldUpload(now, now - 299_999, 2));
        assertTrue(store.shouldUpload(now, now - 1_800_000, 3));
        assertFalse(store.shouldUpload(now, 0, 4));
    }

    @Test
    public void theHiddenMethodNameMakesAPingCountAsDoneWithoutBeingSent() throws Exception {
        MockWebServer server = new MockWebServer();
        // The queued 500 response is never served. resolveRedirects returns true while the server
        // counts zero requests.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start();
        assertTrue(HttpUtil.resolveRedirects(server.url("/t").toString()));
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }
}
