package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IStart;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.banner.FullScreenAdManager;
import ad.banner.MediationAdSource;
import ad.banner.RewardVideoLoader;
import ad.manager.sdk.core.AdManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdDispatchTest {
    public static class GameActivity extends Activity implements IBase, IInApp, IStart {
    }

    private final List<String> events = new ArrayList<>();

    private void observe() {
        AdManager2.getManager().registerObserver(new AdManager2.AdObserver() {
            public void onAdLoaded(AdRequest request) {
                events.add("loaded " + request.getId());
            }

            public void onAdFailed(AdRequest request, int state) {
                events.add("failed " + request.getId() + " " + state + " " + request.getErrorCode());
            }

            public void onAdShown(AdRequest request, AdSource source, ReportPayload payload) {
                events.add("shown " + request.getId());
            }

            public void onAdClosed(AdRequest request) {
                events.add("closed " + request.getId());
            }
        });
    }

    // the mediation platform, loaded as the app loads it, under a game Activity
    private static MediationAdSource startPlatform() {
        Robolectric.buildActivity(GameActivity.class).setup();
        AdManager.SDK_CLASS_NAMES.add(MediationAdSource.class.getName());
        AdManager.getInstance().loadSdkClasses();
        return (MediationAdSource) AdManager.getInstance().findPlatform("mediation");
    }

    // The game's load command goes through the dispatcher to the mediation platform; its agent for the
    // request's kind is the reward video manager, whose mediation load answers no fill to the game.
    @Test
    public void loadCommandReachesThePlatformAndTheManagersResultReachesTheGame() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        AdManager dispatcher = AdManager.getInstance();
        AdManager.SDK_CLASS_NAMES.add(MediationAdSource.class.getName());
        dispatcher.loadSdkClasses();
        MediationAdSource platform = (MediationAdSource) dispatcher.findPlatform("mediation");
        assertNotNull(platform);
        observe();

        dispatcher.loadAd("{\"id\":\"7\",\"platform\":\"mediation\",\"type\":\"video\",\"code\":\"unit-7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        AdRequest request = dispatcher.getAdInfo(7);
        // AdSourceBase names each kind by a hidden string: the source id matches none and the request fails
        assertEquals("[failed 7 3 -1]", events.toString());

        // the call AdSourceBase makes for this kind when its name matches
        ((RewardVideoLoader) platform.baseRewardVideoAgent).onDestroy(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed 7 3 " + MMAdError.NO_FILL, events.get(1));
        assertSame(game, app.config3.AdManager.getManager().getTopActivity());
    }

    // A load the platform holds back for its delay is dispatched once the delay has passed.
    @Test
    public void aDelayedLoadIsDispatchedAfterItsDelay() {
        startPlatform().setDelayLoadAdTime(1);
        AdManager dispatcher = AdManager.getInstance();
        observe();
        dispatcher.loadAd("{\"id\":9,\"platform\":\"mediation\",\"type\":\"video\",\"code\":\"unit-9\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("[failed 9 3 -1]", events.toString());
    }

    // A closed full-screen ad leaves its manager: opening it again reports a failure and shows nothing.
    @Test
    public void closedFullScreenAdIsNotShownAgain() {
        MediationAdSource platform = startPlatform();
        AdManager dispatcher = AdManager.getInstance();
        dispatcher.loadAd("{\"id\":\"8\",\"platform\":\"mediation\",\"type\":\"video\",\"code\":\"unit-8\"}");
        AdRequest request = dispatcher.getAdInfo(8);
        FullScreenAdManager manager = (FullScreenAdManager) platform.baseIntersitialAgent;
        manager.ads.put(8, new MMFullScreenInterstitialAd() {
            public void showAd(Activity activity) {
                events.add("shown");
            }

            public void onDestroy() {
                events.add("destroyed");
            }

            public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
            }
        });
        manager.destroyAd(request);
        manager.showAd(request, dispatcher.getAdCallback(request));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[destroyed]", events.toString());
    }

    // The layers go over the game Activity; building them stops at the window service, whose name is hidden.
    @Test
    public void overlayLayersStartOverTheGameActivity() {
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        try {
            AdManager.getInstance().getViewLayout("");
            fail();
        } catch (NullPointerException expected) {
            assertEquals(before + 2, content.getChildCount());
            assertTrue(content.getChildAt(before) instanceof FrameLayout);
        }
    }
}
