/*
 * Drives AdLaunchController's static gate. A RemoteConfig is installed in the static adConfig, and
 * canProceed is checked against per-key rules whose priority decides whether an ad may go ahead.
 * The test then dispatches a native ad through the NativeAdManager singleton and schedules its
 * closing. Stepping Robolectric's paused main looper shows the ad still present after one second
 * and gone after two.
 */
package app.ad.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ad.manager.AdRequest;
import ad.manager.NativeAdManager;
import app.nativead.manager.NativeAdManagerTest;
import app.service.config.RemoteConfig;
import ui.overlay.AdController;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdLaunchControllerTest {
    /**
     * Uses weight as both weight and limit, so rule(2, 100) allows two with priority 100.
     */
    static RemoteConfig.Rule rule(int weight, int priority) {
        RemoteConfig.Rule rule = new RemoteConfig.Rule();
        rule.weight = weight;
        rule.limit = weight;
        rule.priority = priority;
        return rule;
    }

    @Test
    public void quotasAndPriorityGateAnAdAndAShownNativeAdClosesAfterItsInterval() {
        RemoteConfig config = new RemoteConfig();
        config.level = 1;
        config.mode = 5;
        config.settings = new RemoteConfig.Settings();
        RemoteConfig.Setting builtIn = new RemoteConfig.Setting();
        builtIn.priority = 100;
        config.settings.settingsByKey.put("level", builtIn);
        AdLaunchController.adConfig = config;
        // No rule exists for "popup" yet, so the priority 100 here comes from the "level" setting.
        assertEquals(100, AdLaunchController.getRulePriority("popup", "level"));

        config.rulesByKey.put("popup", rule(2, 100));
        config.rulesByKey.put("banner", rule(2, 0));
        AdLaunchController.adConfig = config;
        AdLaunchController.ad = true;

        // Under the same "level" key, the popup rule with priority 100 passes and the banner rule
        // with priority 0 is refused.
        assertTrue(AdLaunchController.canProceed(false, "popup", "level"));
        assertFalse(AdLaunchController.canProceed(false, "banner", "level"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = NativeAdManagerTest.request("8", "16");
        NativeAdManager.getInstance().putNativeData(8, new AdController(RuntimeEnvironment.getApplication(), request));
        // Slot 8 must hold the controller and be dispatched into the activity before a close can
        // be scheduled for it.
        assertTrue(NativeAdManager.getInstance().dispatchAd(request, NativeAdManagerTest.host(activity)));

        AdLaunchController.scheduleCloseNativeAd(8, "popup", "level");
        // With a close pending for popup, passing true makes canProceed refuse it.
        assertFalse(AdLaunchController.canProceed(true, "popup", "level"));
        // One second is not yet the close interval, so slot 8 is still present; the next second
        // passes it and slot 8 is removed, which puts the interval above one second and at most
        // two.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotNull(NativeAdManager.getInstance().getNativeData(8));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(NativeAdManager.getInstance().getNativeData(8));
    }
}
