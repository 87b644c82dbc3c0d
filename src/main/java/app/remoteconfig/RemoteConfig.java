package app.remoteconfig;

import android.app.Activity;

import app.config.loader.PrefsStore;
import app.config.splash.ConfigManager;

/**
 * The agreement settings the app's config delivers (kept in PrefsStore): the agreement code and each company's links.
 */
public class RemoteConfig {
    private static final String DOMAIN = "agreement";
    private static RemoteConfig instance;

    public static synchronized RemoteConfig sharedInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    /** The agreement code, -1 when none was delivered. */
    public int getCode() {
        return PrefsStore.getInt(DOMAIN, "code", -1);
    }

    public void openPrimaryLink(Activity activity, int companyIndex) {
        ConfigManager.getInstance().openUrl(activity, PrefsStore.getString(DOMAIN, "primary_link" + companyIndex, ""));
    }

    public void openFallbackLink(Activity activity, int companyIndex) {
        ConfigManager.getInstance().openUrl(activity, PrefsStore.getString(DOMAIN, "fallback_link" + companyIndex, ""));
    }

    public void openBackupLink(Activity activity, int companyIndex) {
        ConfigManager.getInstance().openUrl(activity, ConfigManager.getInstance().getBackupLink());
    }
}
