/*
 * Checks that BitmapCache hands results to its callback on the main looper, both for an image
 * already on disk and for a load that fails before any request. The callback records each result
 * prefixed with the thread it ran on, and awaitResults polls until enough results have arrived.
 * BitmapCache is a singleton, so entries put into its filePaths map remain for later tests.
 */
package app.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {
    /**
     * A copy-on-write list, because entries may be added from any thread while the test thread
     * reads the size.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    final BitmapCache.Callback callback = new BitmapCache.Callback() {
        public void onSuccess(String url, Bitmap b) { results.add(onMain() + " " + b.getWidth() + "x" + b.getHeight()); }
        public void onFailure(String url, String m) { results.add(onMain() + " failed"); }
    };

    /**
     * Under Robolectric the test itself runs on the main looper's thread, so "main" shows the
     * result was posted back to it rather than delivered from a worker.
     */
    static String onMain() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
    }

    /**
     * Polls for up to 5 seconds of wall time, draining queued main-looper tasks each round so
     * posted results get delivered; on timeout it returns without failing and leaves the shortfall
     * to the assertion.
     */
    void awaitResults(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (results.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aStoredImageIsDecodedFromDiskAndDeliveredOnTheUiThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "stored.png");
        // The callback text must report exactly these 60x40 dimensions after decoding.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        BitmapCache cache = BitmapCache.getInstance();
        // where an earlier download was saved
        cache.filePaths.put("http://img/stored.png", file.getPath());

        cache.load(context, "http://img/stored.png", callback);
        awaitResults(1);

        assertEquals("[main 60x40]", results.toString());
    }

    @Test
    public void aLoadThatCannotStartIsReportedToItsCallback() throws Exception {
        // the URL's file-name separator is hidden, so preparing the request fails before it is sent
        BitmapCache.getInstance().load(RuntimeEnvironment.getApplication(), "http://img/new.png", callback);
        awaitResults(1);

        assertEquals("[main failed]", results.toString());
        // The failed load's callback is removed, so nothing is left waiting for the URL.
        assertTrue(BitmapCache.getInstance().callbacks.isEmpty());
    }
}
