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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.ImageCacheManager;
import app.loader.AdFormatFixture;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        AdFormatFixture.release();
        server.shutdown();
    }

    @Test
    public void loadedOnceThenShownInTheRewardActivity() throws Exception {
        server.enqueue(new MockResponse().setBody("image"));
        AdFormatFixture.captureLoads();
        final List<String> events = new ArrayList<>();
        RewardVideoAd ad = new RewardVideoAd();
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
        AdFormatFixture.answer("{\"id\":5,\"upId\":\"u5\",\"imageList\":[\"" + server.url("/r5.png") + "\"]}");
        AdFormatFixture.await(() -> events.contains("loaded"));

        // a later download in the shared cache does not report the ad loaded again
        ImageCacheManager.getInstance().notifyLoaded("http://other/ad.png");
        AdFormatFixture.await(() -> true);
        assertEquals(Arrays.asList("request", "loaded"), events);

        Activity activity = Robolectric.setupActivity(Activity.class);
        RewardVideoAd.RewardVideoInteractionListener listener = new RewardVideoAd.RewardVideoInteractionListener() {
        };
        ad.show(activity, listener);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        assertSame(listener, RewardAdStore.getInstance().getListener(5L));
    }
}
