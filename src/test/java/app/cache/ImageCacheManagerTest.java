/*
 * Tests the image cache from the observer side and its disk storage underneath. ImageCacheManager
 * reports each fetch outcome to registered CacheManager.Observer callbacks, keyed by URL, and the
 * tests collect onFailed keys in copy-on-write lists. The download test polls because the report
 * can come from another thread. The other two check that a failure can be reported before the call
 * returns. The last test works directly on DiskCacheStorage: read gives a path to write an entry
 * into, and remove commits the entry with true or aborts it with false.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aFailedDownloadIsReportedEachTimeAndLeavesNothingToRead() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("file-bytes"));
        server.start();
        String url = server.url("/a.png").toString();
        // A copy-on-write list is used because onFailed may be called on a download thread while
        // the test thread reads its size.
        final List<String> failed = new CopyOnWriteArrayList<>();
        // the Application set the cache up (AppContext.init -> ModuleLoader -> ImageCacheManager.initialize)
        ImageCacheManager cache = ImageCacheManager.getInstance();
        cache.addObserver(new CacheManager.Observer() {
            public void onLoaded(String id) { }
            public void onFailed(String id) { failed.add(id); }
        });

        // Requesting the same URL twice checks that a failure is reported again rather than
        // remembered: attempt 1 waits for one failure, attempt 2 for two.
        for (int attempt = 1; attempt <= 2; attempt++) {
            cache.request(url);
            long end = System.currentTimeMillis() + 5000;
            // Waits up to five seconds per attempt.
            while (failed.size() < attempt && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(attempt, failed.size());
        }

        // The failure is keyed by the requested URL.
        assertEquals(url, failed.get(1));
        // A failed download leaves no value under the URL.
        assertNull(cache.readValue(url));
        // HttpClient's request method name is hidden: the connection refuses it before any request is sent
        assertEquals(0, server.getRequestCount());
        server.shutdown();
    }

    // An ad-server fetch off Wi-Fi is not made: it is reported failed at once and the key is let go.
    @Test
    public void anAdServerFetchOffWifiIsReportedFailed() {
        final List<String> failed = new CopyOnWriteArrayList<>();
        ImageCacheManager cache = ImageCacheManager.getInstance();
        cache.addObserver(new CacheManager.Observer() {
            public void onLoaded(String id) { }
            public void onFailed(String id) { failed.add(id); }
        });
        // The failure is asserted on the next line with no waiting, so it is reported before
        // fetchAndCache returns.
        cache.fetchAndCache("http://ads.test/c.png", true);
        assertEquals("[http://ads.test/c.png]", failed.toString());
        // No key stays in the loaded set after the refusal.
        assertTrue(cache.loaded.isEmpty());
    }

    // A cache whose folder cannot be made still answers: each fetch is reported failed.
    @Test
    public void aCacheWhoseFolderCannotBeMadeReportsItsFetchesFailed() throws Exception {
        final List<String> failed = new CopyOnWriteArrayList<>();
        // newFile creates a regular file, so its path cannot serve as the cache folder; 1024 is
        // the size given to the storage.
        ImageCacheManager cache = new ImageCacheManager(DiskCacheStorage.open(tmp.newFile().getPath(), 1024),
                new ImageDownloader(RuntimeEnvironment.getApplication()));
        cache.addObserver(new CacheManager.Observer() {
            public void onLoaded(String id) { }
            public void onFailed(String id) { failed.add(id); }
        });
        cache.request("http://h/c.png");
        // The failure is reported before request returns.
        assertEquals("[http://h/c.png]", failed.toString());
        assertNull(cache.readValue("http://h/c.png"));
    }

    @Test
    public void aCommittedEntryIsReadBackAndAnAbortedOneIsNot() throws Exception {
        DiskCacheStorage storage = DiskCacheStorage.open(tmp.getRoot().getPath(), 1024);
        // read returns the path of a pending file for the key, not a stored value; the test writes
        // "abc" into that file.
        String dirty = storage.read("http://h/a.png");
        Files.write(new File(dirty).toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        // Passing true commits the written file, so readSnapshot then finds it.
        assertTrue(storage.remove("http://h/a.png", true));
        String path = storage.readSnapshot("http://h/a.png");
        assertNotNull(path);
        assertEquals("abc", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));

        // A separate folder keeps the aborted entry apart from the committed one.
        DiskCacheStorage other = DiskCacheStorage.open(tmp.newFolder().getPath(), 1024);
        Files.write(new File(other.read("http://h/b.png")).toPath(), "x".getBytes(StandardCharsets.UTF_8));
        // Passing false aborts the entry; remove still returns true, but no snapshot is left.
        assertTrue(other.remove("http://h/b.png", false));
        assertNull(other.readSnapshot("http://h/b.png"));
    }
}
