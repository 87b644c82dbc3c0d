package app.ads.util.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theDeviceAndAppFactsAnAdRequestCarries() {
        Context context = RuntimeEnvironment.getApplication();

        assertTrue(DeviceInfo.isAppInstalled(context, context.getPackageName()));
        assertFalse(DeviceInfo.isAppInstalled(context, "no.such.app"));
        assertEquals(-1, DeviceInfo.getAppVersionCode(context, "no.such.app"));
        // the system-property reader's class is hidden: language falls back to the locale
        assertEquals(Locale.getDefault().getLanguage(), DeviceInfo.getLanguage());
        assertEquals(Locale.getDefault().toString(), DeviceInfo.getLocaleString());
        assertEquals(Math.round(24 * DeviceInfo.getDensity(context)), DeviceInfo.dpToPx(context, 24));
        // the user agent is read once (needs AppContext, set up by the Application) and kept
        String userAgent = DeviceInfo.getUserAgent();
        assertFalse(userAgent.isEmpty());
        assertSame(userAgent, DeviceInfo.getUserAgent());
    }
}
