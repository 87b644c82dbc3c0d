/*
 * Checks two routes of the ad loading queue: turning a server reply into ad objects, and a network
 * load whose failure reaches the payload's callback. The first test builds a reply by hand and
 * checks the fields copied into BaseAdInfo, including the refresh settings taken from the reply's
 * ad info object. The second waits on a latch that either callback releases, so it ends when the
 * loader answers or after ten seconds.
 */
package ad.load.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ad.json.AdJsonPayload;
import app.ads.util.AppContext;
import app.ad.json.NativeAdData2;
import app.error.ErrorInfo;
import app.loader.NetworkLoader;

@RunWith(RobolectricTestRunner.class)
public class AdLoadQueueTest {

    @Test
    public void replyMediaBecomeAdsWithTheReplyRefreshSettings() throws Exception {
        NativeAdData2 reply = NativeAdData2.fromJson("{}");
        reply.code = 0; // a success reply: its code key is hidden
        reply.mediaList = new JSONArray("[{\"id\":7,\"upId\":\"u1\",\"templateType\":\"t2\","
                + "\"clickMonitorUrls\":[\"http://m/c\"],\"dspWeight\":[{\"dsp\":\"a\"}]}]");
        // the reply's setting keys are hidden: both read the same (empty) key
        reply.adInfoJson = new JSONObject("{\"\":30}");

        // The reply holds one media entry, so exactly one ad is expected back.
        List<BaseAdInfo> ads = new AdLoadQueue().parseAds(reply);

        assertEquals(1, ads.size());
        BaseAdInfo ad = ads.get(0);
        assertEquals(7L, ad.getId());
        assertEquals("u1", ad.getUpId());
        assertEquals("http://m/c", ad.getClickMonitorUrls().get(0));
        assertEquals(1, ad.getDspWeight().length());
        // The same 30 is read as a long here and as an int below, matching the two getters' types.
        assertEquals(30L, ad.getRefreshInterval());
        assertEquals(30, ad.getCirculationMaxTime());
    }

    @Test
    public void failedRequestReachesTheCallback() throws Exception {
        // The load below runs with the Robolectric application already stored in AppContext.
        AppContext.init(RuntimeEnvironment.getApplication());
        // The count is one, so whichever callback fires first releases the wait.
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous callback hand the error back, since captured
        // locals must be effectively final.
        final ErrorInfo[] failure = new ErrorInfo[1];
        AdJsonPayload payload = new AdJsonPayload();
        payload.message = "tag-1";
        payload.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> ads) {
                done.countDown();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                failure[0] = error;
                done.countDown();
            }
        };

        NetworkLoader.getInstance().load(payload);

        // await returns false if no callback comes within ten seconds, so the test fails instead
        // of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // A non-null error shows that onFailure ran; a call to onAdInfoLoaded alone would leave it
        // null.
        assertNotNull(failure[0]);
    }
}
