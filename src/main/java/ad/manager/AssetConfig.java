package ad.manager;

import ad.manager.sdk.core.AdManager;

/** Whether the ad config the dispatcher reads from the app's assets is in place (it has ad platforms). */
public final class AssetConfig {
    private static final AssetConfig INSTANCE = new AssetConfig();

    public static AssetConfig getConfig() {
        return INSTANCE;
    }

    public boolean applyConfigIfReady() {
        return !AdManager.getInstance().adPlatforms.isEmpty();
    }
}
