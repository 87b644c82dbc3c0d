// Stands in for the game SDK core's manager: start and the log level go to the SDK hub (app.config3.AdManager);
// with no user-data server here, the user-data report is only logged.
package game.sdk.core.manager.impl;

import android.util.Log;

import app.config3.AdManager;

public final class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        AdManager.getManager().startIfReady();
    }

    public void reportUserData() {
        Log.i("SdkManager", "no user-data server");
    }

    public void setDebugLevel(int level) {
        AdManager.getManager().setDebugLevel(level);
    }
}
