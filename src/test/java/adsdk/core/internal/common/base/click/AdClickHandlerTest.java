/*
 * Tests how AdClickHandler routes a click: to an installed app through its deeplink, or to the
 * in-app WebViewActivity for a landing page, and whether an ad with no links counts as clickable.
 * The tracker subclass records each event into a list rather than sending it. Clicks are handled
 * on the handler's executor, so awaitStarted polls Robolectric's started-activity queue.
 */
package adsdk.core.internal.common.base.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.tracking.AdMonitorTracker;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * CopyOnWriteArrayList because the executor thread adds events while the test thread reads
     * them.
     */
    final List<AdEvent> events = new CopyOnWriteArrayList<>();
    final AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new AdMonitorTracker<BaseAdInfo>(app, "key") {
        @Override
        public void trackEvent(AdEvent event, BaseAdInfo info) {
            events.add(event);
        }
    });

    /**
     * Gson accepts the unquoted keys and single-quoted strings the tests use.
     */
    static BaseAdInfo ad(String json) {
        return GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
    }

    // the click is handled on the click handler's executor
    static Intent awaitStarted(Application app) throws InterruptedException {
        // 100 tries at 20 ms is about two seconds; null means no activity was started.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void aClickOpensTheInstalledAppByItsDeeplinkOncePerSecond() throws InterruptedException {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.game";
        // With the package installed, the deeplink is expected to win over the download URL and
        // the landing page.
        shadowOf(app.getPackageManager()).installPackage(installed);
        BaseAdInfo ad = ad("{id:1,appDownloadAd:true,packageName:'com.demo.game',deeplink:'demo://open',"
                + "actionUrl:'http://127.0.0.1/game.apk',landingPageUrl:'http://127.0.0.1/page'}");

        assertTrue(handler.shouldHandleClick(ad, ClickAreaType.TYPE_BUTTON));
        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        // The second click falls within the same second and is expected to be ignored.
        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);

        Intent started = awaitStarted(app);
        assertEquals("demo://open", started.getDataString());
        assertEquals("com.demo.game", started.getPackage());
        // The pause gives a second launch time to appear; none should.
        Thread.sleep(200);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Exactly one event is expected: one deeplink launch for the two clicks.
        assertEquals(Collections.singletonList(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK), events);
    }

    @Test
    public void anAdWithoutAppOpensItsLandingPageAndOneWithoutLinksIsNotClickable() throws InterruptedException {
        BaseAdInfo ad = ad("{id:2,landingPageUrl:'https://example.com/page'}");
        handler.onAdClick(ad, ClickAreaType.TYPE_PICTURE);

        Intent started = awaitStarted(app);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Collections.singletonList(AdEvent.APP_H5_LAUNCH_START), events);
        // An ad with only an id has nothing to open, so the click is not handled.
        assertTrue(!handler.shouldHandleClick(ad("{id:3}"), ClickAreaType.TYPE_BUTTON));
    }
}
