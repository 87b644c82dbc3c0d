package app.sdk.core.feature.startup;

import com.bridge.NativeBridge;

import app.config3.AdManager;

/** At start-up: the native bridge's status reports go to the SDK hub. */
public final class StartupTasks {
    private StartupTasks() {
    }

    public static void run() {
        AdManager.getManager().setPermissionListener(new NativeBridge.StatusCallback() {
            @Override
            public void onStatus(int eventType, int status) {
                AdManager.getManager().onStatusChanged(eventType, status);
            }
        });
    }
}
