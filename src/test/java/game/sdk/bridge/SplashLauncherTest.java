package game.sdk.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralmevio.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.dialog.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashLauncherTest {
    // The launch hand-off: the agreement first while it is not accepted, then the permissions, then the game screen.
    @Test
    public void agreementThenPermissionsThenGame() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        Uri link = Uri.parse("game://open?from=push");
        SplashLauncher.getInstance().handleLaunch(launcher, link, null);
        Intent agreement = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());

        DialogHelper.getInstance(launcher).agree();
        DialogHelper.getInstance(launcher).callback.onAgree();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashLauncher.getInstance().launchFallbackActivity(launcher);
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.enginebridge.EngineBridgeActivity", game.getComponent().getClassName());
        assertEquals(link, game.getData());
        assertTrue(launcher.isFinishing());
    }
}
