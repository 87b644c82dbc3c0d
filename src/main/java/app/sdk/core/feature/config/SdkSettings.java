package app.sdk.core.feature.config;

import android.app.Application;

import app.sdk.core.feature.settings.AppConfig;

/** The SDK hub's switches, from the app's settings. */
public final class SdkSettings {
    private static final SdkSettings INSTANCE = new SdkSettings();
    private Application application;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public boolean isHelperEnabled() {
        return "1".equals(AppConfig.sharedInstance().getSetting("helper"));
    }

    public boolean isReportEnabled() {
        return "1".equals(AppConfig.sharedInstance().getSetting("report"));
    }

    /** The links to open, comma separated: the primary first, the fallback last. */
    public String getLinkConfig() {
        return AppConfig.sharedInstance().getSetting("links");
    }
}
