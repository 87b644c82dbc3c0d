/*
 * Robolectric tests of the banner ad. The first drives a BannerAd through load, render, show,
 * refresh, pause and close, using AdFormatFixture to capture each outgoing load request and answer
 * it with JSON. It checks the order of the listener events and the state of the refresh carousel
 * at each step. The second checks that both banner view classes record touch coordinates and their
 * own size even when a clickable child handles the tap. tearDown releases the fixture after each
 * test so that captured requests do not carry over into the next one.
 */
package ad.banner2;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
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

import ad.banner.view.BannerAdView;
import ad.banner.view.BannerAdView2;
import app.ad.json.AdJsonPayload;
import app.ads.util.AppContext;
import app.loader.AdFormatFixture;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the fixture's captured state is always
        // cleared.
        AdFormatFixture.release();
    }

    @Test
    public void bannerLoadsRendersRefreshesWhileResumedAndCloses() throws Exception {
        // the banner follows its Activity through AppContext's Application, which outlives a test's Application
        AppContext.appContext = RuntimeEnvironment.getApplication();
        // Collects listener callbacks in arrival order; the final assertion compares the whole
        // sequence, so any extra or reordered event fails the test.
        final List<String> events = new ArrayList<>();
        // Capturing is switched on before loadAd so that the request the banner sends lands in
        // AdFormatFixture.request.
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
        // The tag passed to loadAd is carried in the request's message.
        assertEquals("tag-b", AdFormatFixture.request.message);
        // The image URL is passed through AdFormatFixture.cached before it is placed in imageList.
        AdFormatFixture.answer("{\"id\":51,\"upId\":\"u51\",\"refreshInterval\":100,\"circulationMaxTime\":1,"
                + "\"imageList\":[\"" + AdFormatFixture.cached("http://ads.test/b51.png") + "\"]}");
        AdFormatFixture.await(() -> events.contains("loaded"));

        // setup() takes the Activity through create, start and resume, so the later pause() call
        // has a resumed screen to pause.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The container is made the content view, so the banner sits on screen when the carousel
        // checks for its next turn.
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
        // The refresh triggered by showing the ad leaves refreshCount at 0.
        assertEquals(0, banner.refreshCount);
        // off the screen, the carousel skips its turn and tries again later
        screen.get().setContentView(new FrameLayout(screen.get()));
        // The count is preset to 1; after run() it is still 1 and the task is queued again, so a
        // skipped turn neither advances nor resets the count.
        banner.refreshCount = 1;
        banner.refreshTask.run();
        assertEquals(true, banner.mainHandler.hasCallbacks(banner.refreshTask));
        assertEquals(1, banner.refreshCount);

        // paused, the carousel stops; closed (the banner view's close button), it is dismissed
        screen.pause();
        assertEquals(false, banner.refreshEnabled);
        // Only "dismiss" is added here; "click" and "rendered" never appear in the final list.
        banner.bannerController.onCloseClicked();
        assertEquals(Arrays.asList("loaded", "render failed 3000", "show", "dismiss"), events);
    }

    // A tap that a clickable child takes still records where the banner was touched.
    @Test
    public void tapOnAClickableChildRecordsTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(activity);
        BannerAdView2 banner2 = new BannerAdView2(activity);
        // Each view gets a clickable 100 by 50 child that covers it completely, so the child
        // receives the tap.
        for (FrameLayout view : new FrameLayout[]{banner, banner2}) {
            View button = new View(activity);
            button.setOnClickListener(v -> { });
            view.addView(button, new FrameLayout.LayoutParams(100, 50));
            view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 100, 50);
            // The press goes down at (10, 20) and comes up at (12, 22).
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 22, 0));
        }
        // The expected values are the down and up points followed by the view's measured width and
        // height, 100 and 50.
        assertEquals(Arrays.asList(10, 20, 12, 22, 100, 50), Arrays.asList(banner.mTouchInfo.downX, banner.mTouchInfo.downY, banner.mTouchInfo.upX, banner.mTouchInfo.upY, banner.mTouchInfo.width, banner.mTouchInfo.height));
        assertEquals(Arrays.asList(10, 20, 12, 22, 100, 50), Arrays.asList(banner2.touchInfo.downX, banner2.touchInfo.downY, banner2.touchInfo.upX, banner2.touchInfo.upY, banner2.touchInfo.width, banner2.touchInfo.height));
    }
}
