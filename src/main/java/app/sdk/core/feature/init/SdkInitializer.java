package app.sdk.core.feature.init;

import com.dmozar.DeviceInfo;

import app.config3.AdManager;

/** Hands the app's id and channel to the native bridge before it starts. */
public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void initialize() {
        AdManager.getManager().setAppId(DeviceInfo.getAppId());
        AdManager.getManager().setChannel(DeviceInfo.getChannelId());
    }
}
