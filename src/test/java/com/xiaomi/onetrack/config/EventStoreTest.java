/*
 * Checks two steps of the event upload path. First, a saved event reaches EventDatabase on
 * BackgroundWorker, fails there, and no request reaches the upload URL. Second, RetryHandler
 * delays an upload by its priority's interval and skips scheduling while a backoff message is
 * pending. drainWorker waits for worker tasks to run, and loggedFailureIn finds where the failure
 * was logged by scanning stack frames.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.xiaomi.onetrack.event.OneTrackEvent;
import com.xiaomi.onetrack.event2.AppContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    /**
     * Posts a marker task after the work under test and waits up to 10 seconds for it to run.
     */
    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundWorker.post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /**
     * Matches on a stack frame's method name rather than a log message, so the test can tell which
     * call the logged throwable came from.
     */
    private static boolean loggedFailureIn(String method) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.throwable == null) continue;
            for (StackTraceElement frame : item.throwable.getStackTrace()) {
                if (frame.getMethodName().equals(method)) return true;
            }
        }
        return false;
    }

    @Test
    public void aSavedEventReachesTheStoreOnItsWorkerWhereTheHiddenDatabaseNameStopsIt() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        com.xiaomi.onetrack.util.ConfigManager.getInstance()
                .update(new JSONObject().put("upload_url", server.url("/upload").toString()));
        EventDatabase.init(AppContext.getContext());
        // "" is every hidden payload key, so this event passes isValid()
        EventDatabase.getInstance().save(new OneTrackEvent("click", "app-1", "ui", "{\"\":1}"));
        drainWorker();
        // The save failed inside getDatabasePath, so the event was never stored or sent.
        assertTrue(loggedFailureIn("getDatabasePath"));
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void anUploadWaitsItsPriorityIntervalUnlessABackoffIsPendingAndStopsAtTheIdGate() {
        RetryHandler handler = new RetryHandler(Looper.getMainLooper());
        // Priority 1 waits 15000 ms: the message is still queued after 14999 ms and has run one
        // millisecond later.
        handler.scheduleUpload(1, false);
        ShadowLooper.idleMainLooper(14999, TimeUnit.MILLISECONDS);
        assertTrue(handler.hasMessages(1));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        // no key was exchanged, so the pass ends without uploading or backing off
        assertFalse(handler.hasMessages(1));
        // Message 1000 is the backoff. The finished pass did not schedule one.
        assertFalse(handler.hasMessages(1000));

        // With a backoff pending for 10 s, scheduleUpload(0, true) queues no upload message.
        handler.sendEmptyMessageDelayed(1000, 10000);
        handler.scheduleUpload(0, true);
        assertFalse(handler.hasMessages(0));
    }
}
