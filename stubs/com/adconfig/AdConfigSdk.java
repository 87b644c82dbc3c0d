// Stands in for the ad SDK's level/type config: with no ad config server, no ad type is configured.
package com.adconfig;

public final class AdConfigSdk {
    private AdConfigSdk() {
    }

    public static boolean isAdBeOpenInLevel(String type, int level) {
        return false;
    }

    public static boolean isAdTypeExist(String type) {
        return false;
    }
}
