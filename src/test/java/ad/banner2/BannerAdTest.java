package ad.banner2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.json.AdJsonPayload;
import app.ads.util.AppContext;
import app.loader.AdFormatFixture;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @After
    public void tearDown() {
        AdFormatFixture.release();
    }

    @Test
    public void bannerLoadsRendersRefreshesWhileResumedAndCloses() throws Exception {
        // the banner follows its Activity through AppContext's Application, which outlives a test's Application
        AppContext.appContext = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        AdFormatFixture.captureLoads();
        BannerAd banner = new BannerAd();
        banner.loadAd("tag-b", new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        assertEquals("tag-b", AdFormatFixture.request.message);
        AdFormatFixture.answer("{\"id\":51,\"upId\":\"u51\",\"refreshInterval\":100,\"circulationMaxTime\":1,"
                + "\"imageList\":[\"" + AdFormatFixture.cached("http://ads.test/b51.png") + "\"]}");
        AdFormatFixture.await(() -> events.contains("loaded"));

        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        FrameLayout container = AdFormatFixture.onScreen(screen.get());
        screen.get().setContentView(container);
        banner.renderBanner(screen.get(), container, 1f, new BannerAd.BannerInteractionListener() {
            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onRenderSuccess() {
                events.add("rendered");
            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }
        });
        // the banner template's layout name is hidden: rendering stops there
        AdFormatFixture.await(() -> events.contains("render failed 3000"));

        // shown (as the renderer reports once the banner is exposed): the carousel asks for the next ad
        AdJsonPayload first = AdFormatFixture.request;
        banner.interactionForwarder.onAdShow();
        AdFormatFixture.await(() -> AdFormatFixture.request != first);
        assertEquals("tag-b", AdFormatFixture.request.message);
        assertEquals(0, banner.refreshCount);

        // paused, the carousel stops; closed (the banner view's close button), it is dismissed
        screen.pause();
        assertEquals(false, banner.refreshEnabled);
        banner.bannerController.onCloseClicked();
        assertEquals(Arrays.asList("loaded", "render failed 3000", "show", "dismiss"), events);
    }
}
