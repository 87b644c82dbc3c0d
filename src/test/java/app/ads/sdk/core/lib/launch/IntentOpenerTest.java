/*
 * Checks the launcher from IntentOpenerFactory. It starts an activity for a deeplink string with
 * FLAG_ACTIVITY_NEW_TASK, which Android needs when an activity is started from an application
 * context. It pins the intent to a package only when that package is installed. A second test
 * passes an intent: URI naming an explicit component and a read-URI grant flag, and checks that
 * both are dropped before the activity starts. Robolectric's shadow application records each
 * started intent.
 */
package app.ads.sdk.core.lib.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentOpenerTest {

    @Test
    public void opensTheDeeplinkInANewTaskPinnedToAnInstalledPackage() {
        Application app = RuntimeEnvironment.getApplication();
        // A null package leaves the intent unpinned.
        assertTrue(IntentOpenerFactory.create().launch(app, "demo://open/page", null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("demo://open/page", started.getDataString());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.demo.app";
        // Registers the package with the shadow package manager so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertTrue(IntentOpenerFactory.create().launch(app, "demo://open/page", "com.demo.app"));
        assertEquals("com.demo.app", shadowOf(app).getNextStartedActivity().getPackage());
    }

    @Test
    public void aParsedIntentLosesItsComponentAndUriGrants() {
        Application app = RuntimeEnvironment.getApplication();
        // URI_INTENT_SCHEME produces an intent: string that carries the class name and flags along
        // with the action.
        String uri = new Intent(Intent.ACTION_VIEW)
                .setClassName("com.other", "com.other.Private")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .toUri(Intent.URI_INTENT_SCHEME);
        assertTrue(IntentOpenerFactory.create().launch(app, uri, null));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNull(started.getComponent());
        // Masking the flags gives zero only if the read grant was stripped.
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
