package app.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.tracking.AdMonitorTracker;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ads.util.Md5Utils;
import app.ads.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    @Test
    public void anApkFetchedBeforeIsReusedAndInstalledThroughTheAppsFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<AdEvent> events = new CopyOnWriteArrayList<>();
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new AdMonitorTracker<BaseAdInfo>(app, "key") {
            @Override
            public void trackEvent(AdEvent event, BaseAdInfo info) {
                events.add(event);
            }
        });
        String url = "http://127.0.0.1/new-game.apk";
        // where DownloadTask looks for a fetched APK: its separator and extension are hidden strings, empty here
        File apk = new File(StorageUtils.getOrCreateExternalDir(app) + Md5Utils.md5(url));
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{0x50, 0x4b, 3, 4});
        }
        BaseAdInfo ad = GsonHolder.getGson().fromJson(
                "{id:4,appDownloadAd:true,packageName:'com.demo.fresh',actionUrl:'" + url + "'}", BaseAdInfo.class);

        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);

        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(Arrays.asList(AdEvent.APP_DOWNLOAD_SUCCESS, AdEvent.APP_INSTALL_START), events);
    }
}
