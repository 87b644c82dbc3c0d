/*
 * Every public entry point ends in open, which logs a warning and drops the call when the address
 * is empty. Otherwise it hands url, title and extra to the default IntentLauncher along with the
 * AdManager context. The fixed pages look up their address in ConfigManager and pass the config
 * key itself as the title.
 */
package game.sdk.platform.web.page;

import android.text.TextUtils;

import app.config.loader.LogUtils;
import app.config.splash.ConfigManager;
import app.config3.AdManager;
import app.share.IntentLauncher;

/**
 * Opens the platform's web pages in the app that views them. The fixed pages (privacy, agreement, feedback,
 * rank, client center) take their address from the app's config under the keys below.
 */
public final class WebPageManager {
    static final String PRIVACY = "privacy_url";
    static final String AGREEMENT = "agreement_url";
    static final String FEEDBACK = "feedback_url";
    static final String RANK = "rank_url";
    static final String CLIENT_CENTER = "client_center_url";
    private static final WebPageManager INSTANCE = new WebPageManager();

    public static WebPageManager getManager() {
        return INSTANCE;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so an unconfigured page never reaches
     * the launcher.
     */
    private void open(String url, String title, String extra) {
        if (TextUtils.isEmpty(url)) {
            LogUtils.logWarning("WebPageManager", "no address for " + title);
            return;
        }
        IntentLauncher.getDefault().openLink(AdManager.getManager().getContext(), url, title, extra);
    }

    private String page(String key) {
        return ConfigManager.getInstance().getValue(key);
    }

    public void openUrl(String url) {
        open(url, "", "");
    }

    public void openInnerUrl(String url) {
        open(url, "", "");
    }

    /**
     * Note the argument order: this method takes title first, while open takes url first.
     */
    public void openDialogWeb(String title, String url) {
        open(url, title, "");
    }

    public void openMarketPlus(String url, String userId) {
        open(url, "", userId);
    }

    public void openPrivacyPolicy() {
        open(page(PRIVACY), PRIVACY, "");
    }

    public void openUserAgreement() {
        open(page(AGREEMENT), AGREEMENT, "");
    }

    public void openFeedback(String note) {
        open(page(FEEDBACK), FEEDBACK, note);
    }

    public void openRank() {
        open(page(RANK), RANK, "");
    }

    /**
     * Joins the three values with commas into extra. For example, userId "7", userName "kim" and
     * true give "7,kim,true". A comma inside a value is not escaped.
     */
    public void openClientCenter(String userId, String userName, boolean isDoNext) {
        open(page(CLIENT_CENTER), CLIENT_CENTER, userId + "," + userName + "," + isDoNext);
    }
}
