/*
 * Checks the launch path through DeeplinkActivity. On a first launch the intent's extras reach
 * GameSdkBridge, the agreement screen starts, agreeing leads to a phone-state permission request,
 * and any answer to it starts the game screen with the same deeplink data while the launcher
 * finishes. The game screen then receives ad results posted on EventBus. A relaunch marked as
 * brought to front instead hands its extras to AdManager and finishes without starting anything.
 */
package com.quanerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.enginebridge.EngineBridgeActivity;
import com.ralmevio.AgreementActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config3.AdManager;
import game.sdk.bridge.AdResultEvent;
import game.sdk.bridge.GameSdkBridge;
import sdk.dialog.DialogHelper;

@RunWith(RobolectricTestRunner.class)
public class DeeplinkActivityTest {
    /** The game screen with the engine's side: it keeps the results the bridge hands the game. */
    public static class Game extends EngineBridgeActivity {
        /**
         * Every result the bridge hands the game is kept here so the test can count them.
         */
        final List<Object> results = new ArrayList<>();

        @Override
        protected void onGameResult(Object result) {
            results.add(result);
        }
    }

    // First launch: deeplink extras reach the bridge, the agreement comes first, then the permissions, then the game screen.
    @Test
    public void launchGoesThroughTheAgreementToTheGameScreen() {
        // gameManager is static and outlives a test, so it is cleared before this launch.
        GameSdkBridge.gameManager = null;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=push")).putExtra("channel", "store");
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
        assertEquals("store", GameSdkBridge.getInstance().getDeeplinkParams().get("channel"));
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Agreeing and then calling the stored callback's onAgree stands in for the user's tap,
        // which moves the launcher on to the permission request.
        DialogHelper helper = DialogHelper.getInstance(launcher);
        helper.agree();
        helper.callback.onAgree();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with a denied result still leads on to the game screen.
        launcher.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EngineBridgeActivity.class.getName(), game.getComponent().getClassName());
        // The deeplink URI is passed on unchanged to the game screen's intent.
        assertEquals(link.getData(), game.getData());
        assertTrue(launcher.isFinishing());

        // Built from the launcher's own intent but with the Game subclass, so results handed to
        // the game can be counted.
        Game screen = Robolectric.buildActivity(Game.class, game).setup().get();
        assertTrue(GameSdkBridge.getInstance().isInit);
        // Idling the main looper lets the event reach the game on the main thread; exactly one
        // result is expected.
        EventBus.getDefault().post(new AdResultEvent(20, "banner"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.results.size());
    }

    // Brought to front again: the deeplink goes to the SDK hub and the launcher closes without a new launch.
    @Test
    public void relaunchIsHandedToTheDeeplinkHandler() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT is what selects the relaunch path instead of the
        // first-launch flow.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeeplinkActivity.class)
                .putExtra("channel", "push").addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        DeeplinkActivity launcher = Robolectric.buildActivity(DeeplinkActivity.class, link).setup().get();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals("push", AdManager.getManager().extras.get("channel"));
    }
}
