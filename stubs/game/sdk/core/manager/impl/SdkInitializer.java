// Stands in for the game SDK core's initialiser: it initialises the SDK hub (app.config3.AdManager) with the config's debug switch.
package game.sdk.core.manager.impl;

import android.content.Context;

import app.config3.AdManager;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init(Context context, SdkConfig config) {
        AdManager.getManager().setLoggingEnabled(config.debug);
        AdManager.getManager().init();
    }
}
