/*
 * Drives FeedAd through AdFormatFixture: the captured load is answered with an ad whose image
 * comes from the fixture's cache, then the ad is shown in an on-screen container, kept in view for
 * a second and closed through its renderer. The events list records the load and interaction
 * callbacks in order, and tearDown releases the fixture after each test.
 */
package app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.loader.AdFormatFixture;

@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {
    @After
    public void tearDown() {
        AdFormatFixture.release();
    }

    @Test
    public void feedAdIsCachedShownAndClosed() throws Exception {
        final List<String> events = new ArrayList<>();
        AdFormatFixture.captureLoads();
        FeedAd ad = new FeedAd();
        ad.loadAd("tag-f", new FeedAd.FeedLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                events.add("request");
            }

            @Override
            public void onAdResourceCached() {
                events.add("cached");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        // The load request reached the fixture carrying the tag passed to loadAd.
        assertEquals("tag-f", AdFormatFixture.request.message);
        // The reply's one image is the fixture's cached entry for this URL, which the cached
        // callback awaited below depends on.
        AdFormatFixture.answer("{\"id\":41,\"upId\":\"u41\",\"imageList\":[\""
                + AdFormatFixture.cached("http://ads.test/f41.png") + "\"]}");
        // Blocks until the resource-cached callback has fired; request success should already be
        // recorded by then.
        AdFormatFixture.await(() -> events.contains("cached"));
        // the feed layout's name is hidden: no view is made
        assertNull(ad.getFeedView());

        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = AdFormatFixture.onScreen(activity);
        activity.setContentView(container);
        ad.showAd(activity, container, new FeedAd.FeedInteractionListener() {
            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }
        });
        // The ad stays in view for a second, long enough for the show callback expected below.
        AdFormatFixture.exposeForASecond();
        // the close button lives in the feed video view, which the hidden layout never makes
        ad.feedRenderer.closeAd();

        // Request and cached come from loading, show from exposure, and closed from closeAd; no
        // click or render failure is expected.
        assertEquals(Arrays.asList("request", "cached", "show", "closed"), events);
    }
}
