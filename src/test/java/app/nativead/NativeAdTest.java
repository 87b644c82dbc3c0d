/*
 * Walks a native ad from load to click. The fixture captures the load request instead of sending
 * it and answers with an ad built from JSON; draining the main looper lets the success callback
 * run. The returned data is checked field by field against that JSON, then the ad is bound to an
 * on-screen view, kept visible for about a second, and clicked. One events list records failures,
 * shows and clicks in order.
 */
package app.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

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
public class NativeAdTest {
    @After
    public void tearDown() {
        // Clears the captured loader and the cached files, which would otherwise outlive the test.
        AdFormatFixture.release();
    }

    @Test
    public void nativeAdDataReachesTheAppAndItsRegisteredViewReportsShowAndClick() throws Exception {
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous listener store the data from inside a final
        // local.
        final NativeAdData[] data = new NativeAdData[1];
        AdFormatFixture.captureLoads();
        NativeAd ad = new NativeAd();
        ad.load("tag-n", new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadSuccess(NativeAdData adData) {
                data[0] = adData;
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        // The load's tag travels in the captured request's message field.
        assertEquals("tag-n", AdFormatFixture.request.message);
        AdFormatFixture.answer("{\"id\":31,\"upId\":\"u31\",\"title\":\"Game\",\"summary\":\"Play\",\"buttonName\":\"Get\","
                + "\"iconUrl\":\"http://ads.test/icon.png\",\"landingPageUrl\":\"https://ads.test/landing\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Game", data[0].getTitle());
        assertEquals("Play", data[0].getDesc());
        assertEquals("Get", data[0].getButtonText());
        assertEquals("http://ads.test/icon.png", data[0].getIconUrl());

        Activity activity = Robolectric.setupActivity(Activity.class);
        // Without a visible window the exposure check would never see the view as on screen.
        View view = AdFormatFixture.onScreen(activity);
        activity.setContentView(view);
        ad.registerView(view, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }
        });
        AdFormatFixture.exposeForASecond();
        view.performClick();

        // Show must come before click, and no failure may have been recorded.
        assertEquals(Arrays.asList("show", "click"), events);
    }
}
