/*
 * Follows a download ad's click from AdClickHandler to a DownloadTask in AppDownloadManager, and
 * from the finished file to an install intent. The tracker records events in a thread-safe list.
 * The task is found by polling, because the click is handled off the test thread. The test then
 * finishes the task itself by creating an empty APK file and calling notifyFinished.
 */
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    @Test
    public void aDownloadAdsClickStartsATaskWhoseFinishedApkIsInstalledThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<AdEvent> events = new CopyOnWriteArrayList<>();
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new AdMonitorTracker<BaseAdInfo>(app, "key") {
            @Override
            public void trackEvent(AdEvent event, BaseAdInfo info) {
                events.add(event);
            }
        });
        // The package is not installed and there is no deeplink or landing page, so the click
        // should start a download of actionUrl.
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{id:4,appDownloadAd:true,packageName:'com.demo.fresh',"
                + "actionUrl:'http://127.0.0.1/new-game.apk'}", BaseAdInfo.class);

        handler.onAdClick(ad, ClickAreaType.TYPE_BUTTON);
        DownloadTask task = null;
        // Polls up to 100 times at 20 ms; the task map is keyed by the ad object.
        for (int i = 0; i < 100 && task == null; i++) {
            Thread.sleep(20);
            task = (DownloadTask) AppDownloadManager.getInstance().tasks.get(ad);
        }
        // the DownloadManager service, its columns, the APK's file name (a digest) are hidden strings (README):
        // the fetch stops there; the task reports the finished file as its DownloadManager observer does
        File apk = new File(app.getExternalFilesDir(null), "new-game.apk");
        // An empty file is enough: the install step only needs the path to exist.
        new FileOutputStream(apk).close();
        task.notifyFinished(apk.getPath());

        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        // A content URI means the file is shared through the FileProvider rather than as a file
        // path, and the read flag lets the installer open it.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Download success is expected first, then the install start.
        assertEquals(Arrays.asList(AdEvent.APP_DOWNLOAD_SUCCESS, AdEvent.APP_INSTALL_START), events);
    }
}
