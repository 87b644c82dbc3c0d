package app.ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.util.AppContext;
import app.ui.popup.ImagePopupPresenter;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupAdManagerTest {
    @Test
    public void theJustInstalledAppIsOfferedInAPopupWhoseOpenButtonStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        // one Application per process: this test's replaces the one an earlier test left in AppContext
        AppContext.appContext = app;
        Robolectric.buildActivity(Activity.class).setup();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.fresh";
        shadowOf(app.getPackageManager()).installPackage(installed);
        long now = System.currentTimeMillis();
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{id:5,packageName:'com.demo.fresh',deeplink:'demo://fresh',"
                + "brand:'Demo',popupActivate:true,downloadStartTime:" + now + ",parameters:{popStyle:'2'}}", BaseAdInfo.class);
        PopupAdManager manager = PopupAdManager.getInstance();
        manager.addPendingInfo(ad);

        // the system hands the package-added broadcast to the receiver the manifest declares for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.fresh"));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(PackageInstallReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new PackageInstallReceiver().onReceive(app, added);

        assertNull(manager.removePendingInfo("com.demo.fresh"));
        AdDownloadRecord record = manager.scheduledTasks.get(5L);
        assertEquals("com.demo.fresh", record.getPackageName());

        // the popup loop shows the record like this; its store keys are hidden strings that collide, and the
        // window service the popup is added to is hidden too (README): the popup is built but gets no window
        manager.showPopup(record, ActivatePopupStyleType.typeOf(record.getPopStyle()), now);
        ActivatePopupStyleViewB popup = (ActivatePopupStyleViewB) ((ImagePopupPresenter) manager.popupDialog).popup.view;
        assertEquals("Demo", popup.titleView.getText().toString());
        popup.openButton.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("demo://fresh", started.getDataString());
        assertEquals("com.demo.fresh", started.getPackage());
        assertNull(manager.popupDialog);
    }
}
