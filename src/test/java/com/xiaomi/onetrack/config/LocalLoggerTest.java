/*
 * Checks LocalLogger's write and upload path on BackgroundExecutor, and UploadTask's hand-over to
 * a LogCallback. delivered collects "tag:log" strings from the callback. drainExecutor waits for
 * queued executor work to finish before anything is asserted.
 */
package com.xiaomi.onetrack.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.event2.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalLoggerTest {
    private final List<String> delivered = new ArrayList<>();
    private final LogCallback callback = new LogCallback() {
        @Override
        public void onLog(String tag, String log) {
            delivered.add(tag + ":" + log);
        }
    };

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void theHiddenLogNamesKeepALineFromBeingWrittenOrHandedBack() throws Exception {
        File filesDir = AppContext.getContext().getFilesDir();
        // Counting the entries in the files folder before and after shows that postLog created no
        // file.
        int before = filesDir.list().length;
        LocalLogger.postLog("tag", "line");
        drainExecutor();
        assertEquals(before, filesDir.list().length);
        // the opt-out marker's hidden name is the files folder itself, which exists
        assertFalse(LocalLogger.isNotOptedOut());
        // The upload request runs on the executor and hands no line to the callback.
        LocalLogger.requestUpload(callback);
        drainExecutor();
        assertTrue(delivered.isEmpty());
    }

    @Test
    public void aFinishedHandOverEndsTheUploadAndMarksTheLogsDelivered() {
        // Marks an upload as running, so that UploadTask.run has one to end.
        LocalLogger.setUploading(true);
        new UploadTask(callback).run();
        assertTrue(delivered.isEmpty());
        // After the hand-over canUpload is false. Clearing the flushed flag with
        // setLogsFlushed(false) makes it true again, so that flag gates the next upload.
        assertFalse(LocalLogger.canUpload());
        LocalLogger.setLogsFlushed(false);
        assertTrue(LocalLogger.canUpload());
    }
}
