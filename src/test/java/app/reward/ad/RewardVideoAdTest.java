/*
 * Loads reward video ads through the fixture's captured request, checks the load callbacks, then
 * checks that showing one starts RewardVideoAdActivity. The load helpers register a listener that
 * appends request, loaded or a failure code to a list; the fixture answers with an ad whose image
 * is either already in the shared image cache or written by a replaced cache writer. Because that
 * cache is a singleton shared across ads, the second test checks that a later, unrelated download
 * does not report the ad loaded again.
 */
package app.reward.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.CacheManager;
import app.cache.CacheWriter;
import app.cache.ImageCacheManager;
import app.loader.AdFormatFixture;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    @After
    public void tearDown() throws Exception {
        AdFormatFixture.release();
    }

    @Test
    public void loadedThenShownInTheRewardActivity() throws Exception {
        RewardVideoAd ad = new RewardVideoAd();
        final List<String> events = load(ad);
        // The image URL is put in the cache before the answer, so no download is needed for the ad
        // to load.
        AdFormatFixture.answer("{\"id\":5,\"upId\":\"u5\",\"imageList\":[\"" + AdFormatFixture.cached("http://ads.test/r5.png") + "\"]}");
        // Loading finishes on other threads and posts back, so the test runs the main looper until
        // "loaded" arrives.
        AdFormatFixture.await(() -> events.contains("loaded"));
        // Exactly these two callbacks, in this order, and no failure.
        assertEquals(Arrays.asList("request", "loaded"), events);

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Relies only on the interface's default methods; it is compared by identity below.
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        ad.show(activity, listener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        // The show call stores this very listener object under the ad id 5 from the answered JSON.
        assertSame(listener, RewardAdStore.getInstance().getListener(5L));
    }

    @Test
    public void anAdWhoseImageWasDownloadedIsReportedLoadedOnlyOnce() throws Exception {
        final CacheManager cache = ImageCacheManager.getInstance();
        // Kept so the finally block can put the shared cache's real writer back.
        CacheWriter downloader = cache.writer;
        // the real download stops at the hidden HTTP method: this one writes the file at once
        cache.writer = new CacheWriter() {
            @Override
            public void write(String url, String file, boolean dispose) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(1);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                cache.listener.onLoaded(url);
            }
        };
        try {
            final List<String> events = load();
            AdFormatFixture.answer("{\"id\":6,\"imageList\":[\"http://ads.test/r6.png\"]}");
            AdFormatFixture.await(() -> events.contains("loaded"));
            // a later download in the shared cache
            cache.request("http://ads.test/other.png");
            AdFormatFixture.await(() -> true);
            // A second "loaded" would mean the ad reacted to the other URL's download.
            assertEquals(Arrays.asList("request", "loaded"), events);
        } finally {
            cache.writer = downloader;
            // Deletes both files so they do not stay in the cache for later tests.
            AdFormatFixture.forget("http://ads.test/r6.png", "http://ads.test/other.png");
        }
    }

    /**
     * Loads a fresh ad when the test needs no handle on it.
     */
    private List<String> load() {
        return load(new RewardVideoAd());
    }

    private List<String> load(RewardVideoAd ad) {
        // Must run before loadAd so the load request is captured instead of sent.
        AdFormatFixture.captureLoads();
        final List<String> events = new ArrayList<>();
        ad.loadAd("tag-r", new RewardVideoAd.RewardVideoLoadListener() {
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
                events.add("failed " + errorCode);
            }
        });
        return events;
    }
}
