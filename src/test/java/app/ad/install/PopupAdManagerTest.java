package app.ad.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class PopupAdManagerTest {
    @Test
    public void theJustInstalledAppIsOfferedInAPopupWhoseOpenButtonStartsIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.fresh";
        shadowOf(app.getPackageManager()).installPackage(installed);
        long now = System.currentTimeMillis();
        BaseAdInfo ad = GsonHolder.getGson().fromJson("{id:5,packageName:'com.demo.fresh',deeplink:'demo://fresh',"
                + "brand:'Demo',popupActivate:true,downloadStartTime:" + now + ",parameters:{popStyle:'1'}}", BaseAdInfo.class);
        PopupAdManager manager = PopupAdManager.getInstance();
        manager.addPendingInfo(ad);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.demo.fresh")));
        ShadowLooper.idleMainLooper();

        assertNull(manager.removePendingInfo("com.demo.fresh"));
        AdDownloadRecord record = manager.scheduledTasks.get(5L);
        assertEquals("com.demo.fresh", record.getPackageName());

        // the popup loop shows the record like this; its store keys are hidden strings that collide (README)
        manager.showPopup(record, ActivatePopupStyleType.typeOf(record.getPopStyle()), now);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ActivatePopupStyleViewA) content.getChildAt(0)).openButton.performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("demo://fresh", started.getDataString());
        assertEquals("com.demo.fresh", started.getPackage());
        assertFalse(dialog.isShowing());
    }
}
