/*
 * Drives the app launch through a lazily created singleton. handleLaunch keeps the deeplink data
 * and extras and checks the privacy agreement. requestPermissions then either asks for the missing
 * permissions or goes straight to launchFallbackActivity, which starts the game screen with the
 * kept data. The kept data is shared state, so a later handleLaunch overwrites it before an
 * earlier launch finishes.
 */
package game.sdk.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.ralmevio.AgreementActivity;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdManager2;
import app.config.loader.PermissionUtils;
import sdk.dialog.DialogHelper;

/**
 * The launch hand-off: the privacy agreement when it is not yet accepted, then the runtime permissions
 * (answered in DeeplinkActivity.onRequestPermissionsResult), then the game screen; and the splash ad.
 */
public class SplashLauncher {
    static final String GAME_ACTIVITY = "com.enginebridge.EngineBridgeActivity";
    static final String SPLASH_AD = "splash";
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    private static SplashLauncher instance;

    public long startTime;
    private Uri launchData;
    private Bundle launchExtras;

    /**
     * Creation is synchronized and lazy, so concurrent first calls share one instance.
     */
    public static synchronized SplashLauncher getInstance() {
        if (instance == null) {
            instance = new SplashLauncher();
        }
        return instance;
    }

    public void recordStartTime(Activity activity) {
        // elapsedRealtime counts from boot and is not affected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
    }

    public void handleLaunch(final Activity activity, Uri data, Bundle extras) {
        launchData = data;
        launchExtras = extras;
        final DialogHelper helper = DialogHelper.getInstance(activity);
        if (helper.isAgreed()) {
            requestPermissions(activity);
            return;
        }
        // Both answers clear the callback first, so the helper keeps no reference to this activity
        // afterwards.
        helper.callback = new DialogHelper.Callback() {
            @Override
            public void onAgree() {
                helper.callback = null;
                requestPermissions(activity);
            }

            @Override
            public void onDisagree() {
                helper.callback = null;
                activity.finish();
            }
        };
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    void requestPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        // With READ_PHONE_STATE already granted, the list is empty and the game starts at once.
        if (missing.isEmpty()) {
            launchFallbackActivity(activity);
        } else {
            // The launch pauses here; nothing in this method starts the game screen.
            PermissionUtils.requestPermissions(activity, missing.toArray(new String[0]));
        }
    }

    /** Starts the game screen with the launch's deeplink data and extras, and closes the launcher. */
    public void launchFallbackActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, GAME_ACTIVITY);
        if (launchData != null) {
            intent.setData(launchData);
        }
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        activity.startActivity(intent);
        // Finishing removes the launcher from the back stack, so pressing Back in the game does
        // not return to it.
        activity.finish();
    }

    public void showSplashAd(Activity activity) {
        // A null activity skips the request; the activity itself is not passed to the ad manager.
        if (activity != null) {
            AdManager2.getManager().requestAdByKey(SPLASH_AD);
        }
    }
}
