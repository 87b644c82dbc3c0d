/*
 * Builds an analytics action the way the ad-event path does, from an ad parsed with Gson, and
 * sends it under the "ad-events" tracker. Sending is asynchronous, so the test polls the tracker's
 * recorded list for up to five seconds. It then checks that the same Action object sits at the
 * first new index.
 */
package app.analytics;

import static org.junit.Assert.assertSame;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void anAdEventReachesTheAnalyticsTracker() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"id\":5}", BaseAdInfo.class);
        Tracker tracker = Analytics.getInstance(context).getTracker("ad-events");
        // Earlier tests may already have recorded actions; counting first lets get(before) pick
        // the new one.
        int before = tracker.tracked.size();

        // as trackAdEvent builds it; its own tracker id is hidden (empty), so it is sent here under a named one
        Action action = AnalyticsTracker.buildAction("VIEW", ad.getFirstAssetUrl(), System.currentTimeMillis(),
                context, "splash", "shown", String.valueOf(ad.getId()), "http://img/a.png");
        AnalyticsTracker.sendAction("ad-events", action);

        long end = System.currentTimeMillis() + 5000;
        // Stops as soon as a new entry appears or five seconds pass; on a timeout, get(before)
        // throws.
        while (tracker.tracked.size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertSame(action, tracker.tracked.get(before));
    }
}
