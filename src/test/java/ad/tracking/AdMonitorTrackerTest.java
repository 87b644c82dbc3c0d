/*
 * Checks that AdMonitorTracker turns a click on a Gson-parsed ad into an AdAction on the analytics
 * Tracker for the same key, carrying the ad's click monitor URLs and its pass-back value. The
 * action is recorded off the test thread, so the test polls the tracked list.
 */
package ad.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AdMonitorTrackerTest {

    @Test
    public void clickIsTrackedWithTheAdsClickMonitorUrls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{\"id\":3,\"adPassBack\":\"pb\","
                + "\"clickMonitorUrls\":[\"http://m/click\"],\"viewMonitorUrls\":[\"http://m/view\"]}", BaseAdInfo.class);
        Tracker tracker = Analytics.getInstance(context).getTracker("app-key");
        // The count is taken first, because the tracker returned for this key may already hold
        // actions.
        int before = tracker.tracked.size();

        new AdMonitorTracker<BaseAdInfo>(context, "app-key").trackEvent(AdEvent.CLICK, ad);

        // Polls in 20 ms steps for up to five seconds, stopping as soon as a new action appears.
        long end = System.currentTimeMillis() + 5000;
        while (tracker.tracked.size() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(tracker.tracked.size() > before);
        AdAction action = (AdAction) tracker.tracked.get(before);
        assertEquals("CLICK", action.event);
        // Only the click URL is attached; the ad's view URL is left out for a click.
        assertEquals(1, action.monitorUrls.size());
        assertEquals("http://m/click", action.monitorUrls.get(0));
        assertTrue(action.params.containsValue("pb"));
    }
}
