/*
 * Drives TemplateAd through AdFormatFixture: captureLoads takes the load request, answer feeds it
 * a reply, and tearDown calls release after each test. The first test loads an H5 template, shows
 * it in a container, then clicks and closes through the page's JavaScript interface, checking the
 * listener order and that the page leaves the container. The second shows an ad that never loaded
 * and expects only a render failure.
 */
package ad.template.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.loader.AdFormatFixture;
import app.template.web.TemplateWebView;
import sdk.template.web.TemplateJsInterface;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdTest {
    @After
    public void tearDown() {
        // @After runs even when a test fails, so the fixture is released every time.
        AdFormatFixture.release();
    }

    @Test
    public void h5TemplateIsShownAndItsPageClicksAndCloses() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdFormatFixture.captureLoads();
        TemplateAd ad = new TemplateAd();
        ad.loadAd("tag-t", new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode);
            }
        });
        // The load request reached the fixture carrying the tag passed to loadAd.
        assertEquals("tag-t", AdFormatFixture.request.message);
        // The reply carries an H5 page body and a landing page; it should produce "loaded" before
        // anything is shown.
        AdFormatFixture.answer("{\"id\":21,\"upId\":\"u21\",\"h5Template\":\"<html><body>ad</body></html>\","
                + "\"landingPageUrl\":\"https://ads.test/landing\"}");

        ad.showAd(container, new TemplateAd.TemplateAdInteractionListener() {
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
            public void onAdRenderFailed(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }
        });
        // showAd placed the template page as the container's first child.
        TemplateWebView page = (TemplateWebView) container.getChildAt(0);
        // the page reaches the app through the JavaScript interface (its name is hidden)
        TemplateJsInterface js = (TemplateJsInterface) shadowOf(page.webView).getJavascriptInterface("");
        // These calls arrive as the page would make them and should reach the listener as a click
        // and then a dismissal.
        js.onClick("button");
        js.onClose();
        // Running the main looper delivers posted callbacks before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "show", "click", "dismissed"), events);
        // Closing removes the page from the container.
        assertEquals(0, container.getChildCount());
    }

    // Shown before any ad has loaded: the listener hears that there is no ad to render.
    @Test
    public void showBeforeLoadReportsARenderFailure() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        new TemplateAd().showAd(new FrameLayout(activity), new TemplateAd.TemplateAdInteractionListener() {
            public void onAdShow() {
            }

            public void onAdClick() {
            }

            public void onAdDismissed() {
            }

            public void onAdRenderFailed(int errorCode, String errorMsg) {
                events.add("render failed " + errorCode);
            }
        });
        // Running the main looper delivers anything posted to it before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("render failed 3008"), events);
    }
}
