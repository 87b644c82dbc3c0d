/*
 * Drives DownloadWorker three times against a MockWebServer, with one task id and one target file:
 * a plain 20000-byte body, a 404, and the same body sent chunked. A listener registered on the
 * TaskManager singleton under id 7 collects the progress events the worker reports for that id.
 * download returns null on success and an error text otherwise. The last call passes a title, and
 * the notification is checked after it.
 */
package app.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {
    @Test
    public void theDownloadedFileAndItsProgressReachTheTaskListener() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            // Byte i holds the low 8 bits of i, so byte 300 is 44; a shifted or truncated copy
            // fails the array compare.
            body[i] = (byte) i;
        }
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.enqueue(new MockResponse().setResponseCode(404));
        // Chunked in 4096-byte pieces, this reply carries no Content-Length, so the total is not
        // known in advance.
        server.enqueue(new MockResponse().setChunkedBody(new Buffer().write(body), 4096));
        server.start();
        try {
            final List<ProgressEvent> events = new ArrayList<>();
            TaskManager manager = TaskManager.getInstance(context);
            manager.addListener(7L, new TaskManager.TaskListener() {
                @Override
                public void onProgress(ProgressEvent event) {
                    events.add(event);
                }
            });
            File file = new File(context.getCacheDir(), "game.apk");
            DownloadWorker worker = new DownloadWorker(context, null);
            String url = server.url("/game.apk").toString();

            assertEquals(null, worker.download(url, file.getPath(), 7L, null));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            // The final event reports completion: 100 percent, the full 20000-byte total and the
            // saved file's path as its message.
            ProgressEvent last = events.get(events.size() - 1);
            assertEquals(100, last.getProgress());
            assertEquals(body.length, last.getTotal());
            assertEquals(file.getPath(), last.getMessage());

            // The 404 reply comes back as the error text "HTTP 404" instead of null.
            assertEquals("HTTP 404", worker.download(url, file.getPath(), 7L, null));

            // no length given: the notification still ends at 100% and is no longer ongoing
            assertEquals(null, worker.download(url, file.getPath(), 7L, "game"));
            Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));
            // Masking with FLAG_ONGOING_EVENT gives 0 only when the flag is cleared, so the
            // finished notification can be dismissed.
            assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        } finally {
            server.shutdown();
        }
    }
}
