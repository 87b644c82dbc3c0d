package com.featureflag;

import app.config.splash.RemoteConfig;
import app.config3.AdManager;

/**
 * Feature switches: the value of the remote config item of that name, "" when there is none.
 */
public class FeatureFlags {
    public static String getValue(String name) {
        RemoteConfig config = AdManager.getManager().getRemoteConfig();
        if (config != null) {
            for (RemoteConfig.ConfigItem item : config.items) {
                if (name.equals(item.name)) {
                    return item.value == null ? "" : item.value;
                }
            }
        }
        return "";
    }
}
