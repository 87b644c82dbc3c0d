/*
 * Exercises device helpers against a Robolectric activity and the app's resources. Screen size is
 * positive, and a resource lookup by name and type returns the generated id, or 0 when the name is
 * unknown. Immersive mode sets the sticky-immersive and hide-navigation flags on the decor view.
 * divideScaled rounds a quotient to a given number of decimals.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    @Test
    public void deviceHelpersReadTheScreenResourcesAndWindow() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ScreenSize size = DeviceUtils.getScreenSize(activity);
        assertTrue(size.getWidth() > 0 && size.getHeight() > 0);

        assertEquals(com.zf.wkxns.mi.R.string.app_name, DeviceInfo.getResourceId(app, "app_name", "string"));
        // An unknown name gives 0, not an exception.
        assertEquals(0, DeviceInfo.getResourceId(app, "no_such_name", "string"));

        DeviceInfo.setImmersiveMode(activity);
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Each flag is masked on its own, so other flags set alongside do not affect the checks.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Android 10+ gives apps no IMEI
        assertEquals("", DeviceUtils.getDeviceId(app));
        // One divided by three to two places gives 0.33; the zero delta requires exactly the
        // double 0.33.
        assertEquals(0.33, DeviceInfo.divideScaled(1, 3, 2), 0);
    }
}
