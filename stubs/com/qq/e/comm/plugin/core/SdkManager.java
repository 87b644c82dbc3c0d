// Stand-in for the GDT ad SDK's core manager: the app context and the SDK settings (no server base URL here).
package com.qq.e.comm.plugin.core;

import android.content.Context;

import app.ads.util.AppContext;

public class SdkManager {
    private static final SdkManager INSTANCE = new SdkManager();
    private final Settings settings = new Settings();

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getContext();
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        public String baseUrl;

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
