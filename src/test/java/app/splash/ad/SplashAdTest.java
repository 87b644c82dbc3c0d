/*
 * Checks that a splash ad reports each outcome to its listener, recorded as an ordered list of
 * event names. In the first test AdFormatFixture captures the load request and then answers it
 * with ad JSON, and the main looper is idled so callbacks posted there run before the list is
 * compared. The second test skips loading and feeds an ad straight to notifyAdLoaded.
 * AdFormatFixture is used statically, so it is released after every test.
 */
package app.splash.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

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
public class SplashAdTest {
    @After
    public void tearDown() {
        // Runs after each test so the request captured by one test's load is not seen by the next.
        AdFormatFixture.release();
    }

    @Test
    public void loadedSplashGoesToTheTemplateWhoseLayoutNameStopsAtTheHiddenResourceType() throws Exception {
        // setupActivity returns a created and resumed activity, so the container set as its
        // content view is attached to a window.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdFormatFixture.captureLoads();
        new SplashAd().loadAd(container, "tag-s", listener(events));
        assertEquals("tag-s", AdFormatFixture.request.message);

        // The answer names one image whose URL goes through AdFormatFixture.cached, so the load
        // gets past the image check that fails the second test with 3000.
        AdFormatFixture.answer("{\"id\":11,\"upId\":\"u11\",\"summary\":\"s\",\"imageList\":[\""
                + AdFormatFixture.cached("http://ads.test/s11.png") + "\"]}");
        shadowOf(Looper.getMainLooper()).idle();
        // ResourceIds' resource type is hidden, so the splash template layout is not found: render fails
        assertEquals(Arrays.asList("loaded", "failed 3001", "render failed"), events);
        // The failed render leaves the container empty.
        assertEquals(0, container.getChildCount());
    }

    // An ad handed on without its image on disk fails the load.
    @Test
    public void anAdWithoutItsImageFailsTheLoad() {
        final List<String> events = new ArrayList<>();
        SplashAd splash = new SplashAd();
        // The container and listener are set directly so notifyAdLoaded can be called without any
        // request having been made.
        splash.container = new FrameLayout(Robolectric.setupActivity(Activity.class));
        splash.listener = listener(events);
        // An empty BaseAdInfo has no image, so the listener hears "loaded" and then "failed 3000",
        // not the 3001 render failure of the first test.
        splash.notifyAdLoaded(new BaseAdInfo());
        assertEquals(Arrays.asList("loaded", "failed 3000"), events);
    }

    /**
     * Each callback appends a short name; load failures carry their code, as in "failed 3001", so
     * tests can tell the failure kinds apart.
     */
    private static SplashAd.SplashAdListener listener(final List<String> events) {
        return new SplashAd.SplashAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdDismissed() {
                events.add("dismissed");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onAdRenderFailed() {
                events.add("render failed");
            }
        };
    }
}
