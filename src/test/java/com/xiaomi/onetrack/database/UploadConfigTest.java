/*
 * Checks what stays in place when RemoteConfig's interval fetch never reaches the server, and how
 * CloudConfigSync tracks one pending refetch per event name. drainExecutor waits for
 * BackgroundExecutor work to finish before the assertions run.
 */
package com.xiaomi.onetrack.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.ConfigPrefs;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UploadConfigTest {

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void aFailedIntervalFetchLeavesTheBuiltInIntervalsPerPriority() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        com.xiaomi.onetrack.util.ConfigManager.getInstance()
                .update(new JSONObject().put("version_url", server.url("/intervals").toString()));
        // The update runs on BackgroundExecutor, so the test drains it before checking the server
        // and the prefs.
        RemoteConfig.scheduleUpdate();
        drainExecutor();
        // the hidden digest name of the request signature stops it before it is sent
        assertEquals(0, server.getRequestCount());
        // An expire time of 0 means no fetched config was recorded.
        assertEquals(0L, ConfigPrefs.getExpireTime());
        // Built-in intervals per priority: 0 waits 1 s, 1 waits 15 s and 2 waits 15 minutes.
        assertEquals(1000, UploadGate.getInterval(0));
        assertEquals(15000, UploadGate.getInterval(1));
        assertEquals(900000, UploadGate.getInterval(2));
        server.shutdown();
    }

    @Test
    public void anUploadAnswerSchedulesOneRefetchPerEventThatIsFreedOnceItRuns() throws Exception {
        // every hidden key is "", so one entry gives both the event name "5" and its priority 5
        CloudConfigSync.reportAsync(new JSONObject("{\"\":[{\"\":5}]}"));
        drainExecutor();
        // The event name maps to TRUE while its refetch is pending.
        assertEquals(Boolean.TRUE, CloudConfigSync.getStatusMap().get("5"));
        // Thirty minutes on the main looper runs the scheduled refetch, which hands work to the
        // executor. Once that work runs, the entry is removed, so a later answer can schedule a
        // refetch again.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        drainExecutor();
        assertFalse(CloudConfigSync.getStatusMap().containsKey("5"));
        // the config store's hidden database name leaves every read at its default
        assertEquals(3, ConfigManager.getInstance().getInt("5", "k", "f", 3));
    }
}
