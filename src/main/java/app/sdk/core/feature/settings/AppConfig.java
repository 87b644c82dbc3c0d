package app.sdk.core.feature.settings;

import app.config.loader.MetaDataUtils;
import app.config3.AdManager;

/** The app's named settings, read from the manifest's meta-data. */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig sharedInstance() {
        return INSTANCE;
    }

    public String getSetting(String name) {
        return MetaDataUtils.getMetaData(AdManager.getManager().getApplication(), name);
    }
}
