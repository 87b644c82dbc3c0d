/*
 * Tests loading and showing an interstitial ad through a fixture that captures the outgoing load
 * request and lets the test answer it with JSON. The private load helper registers a listener that
 * records each callback as a string in a list the test owns, so every test asserts the exact order
 * of events. A failure entry carries its error code, plus a suffix if it arrived off the main
 * thread. The cached-image case then shows the ad in a Robolectric activity and checks that
 * destroy clears the UI controller's activity.
 */
package app.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.loader.AdFormatFixture;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    /**
     * Supplies an image URL that was not passed through AdFormatFixture.cached, for the
     * fetch-failure test; it is shut down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // AdFormatFixture keeps static state such as the captured request, so it is released after
        // every test before the next one captures loads again.
        AdFormatFixture.release();
        server.shutdown();
    }

    @Test
    public void loadedAdWithItsImageInTheCacheGoesToTheUiController() throws Exception {
        final List<String> events = new ArrayList<>();
        InterstitialAd ad = load(events);
        // The tag given to loadAd reaches the captured request as its message.
        assertEquals("tag-i", AdFormatFixture.request.message);

        // Wrapping the URL with AdFormatFixture.cached puts the answer's only image in the cache
        // already, so the load can finish.
        AdFormatFixture.answer("{\"id\":3,\"upId\":\"u3\",\"imageList\":[\"" + AdFormatFixture.cached("http://ads.test/i3.png") + "\"]}");
        // The callbacks arrive asynchronously, so the test waits for "loaded" before checking the
        // full order.
        AdFormatFixture.await(() -> events.contains("loaded"));
        assertEquals(Arrays.asList("request", "loaded"), events);
        assertNotNull(ad.adInfo.getImgLocalPath());

        Activity activity = Robolectric.setupActivity(Activity.class);
        ad.showAd(activity, null);
        assertSame(activity, ad.uiController.activity);
        assertSame(ad.adInfo, ad.uiController.adInfo);
        // destroy drops the UI controller's reference to the activity, as the next assert shows.
        ad.destroy();
        assertNull(ad.uiController.activity);
    }

    @Test
    public void anImageThatCannotBeFetchedFailsTheLoad() throws Exception {
        final List<String> events = new ArrayList<>();
        load(events);
        // The image URL is on the mock server and was not wrapped by cached, so the load ends with
        // code 3000, delivered on the main thread because the entry has no suffix.
        AdFormatFixture.answer("{\"id\":4,\"imageList\":[\"" + server.url("/i4.png") + "\"]}");
        AdFormatFixture.await(() -> events.size() == 2);
        assertEquals(Arrays.asList("request", "failed 3000"), events);
    }

    // An answer with no ad fails the load on the main thread, as the other failures do.
    @Test
    public void anAnswerWithNoAdFailsTheLoadOnTheMainThread() throws Exception {
        final List<String> events = new ArrayList<>();
        load(events);
        // Calls the captured request's ad reference directly with an empty list instead of
        // answering through the fixture, so no "request" event precedes the 2001 failure.
        AdFormatFixture.request.adRef.onAdInfoLoaded(Collections.emptyList());
        AdFormatFixture.await(() -> events.size() == 1);
        assertEquals(Arrays.asList("failed 2001"), events);
    }

    private InterstitialAd load(final List<String> events) {
        AdFormatFixture.captureLoads();
        InterstitialAd ad = new InterstitialAd();
        ad.loadAd("tag-i", new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("request");
            }

            @Override
            public void onAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // The suffix makes any callback delivered on another thread show up as a mismatch
                // in the asserted strings.
                events.add("failed " + errorCode + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"));
            }
        });
        return ad;
    }
}
