package app.config.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;

import app.config.loader.PrefsStore;

/**
 * The launch and agreement screen settings the app's config delivers (kept in PrefsStore).
 */
public class ConfigManager {
    private static final String DOMAIN = "splash";
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getBackupLink() {
        return PrefsStore.getString(DOMAIN, "backup_link", "");
    }

    public int getAgeTipsFlag() {
        return PrefsStore.getInt(DOMAIN, "age_tips_flag", 0);
    }

    public String getAgeTipsUrl(Context context, int flag) {
        return PrefsStore.getString(DOMAIN, "age_tips_url" + flag, "");
    }

    /** The agreement items to show, or null when the config names none. */
    public String[] getEnabledItems() {
        String items = PrefsStore.getString(DOMAIN, "enabled_items", "");
        return TextUtils.isEmpty(items) ? null : items.split(",");
    }

    // the minors' pay limit switch and the update check
    public boolean isEnabled() {
        return PrefsStore.getBoolean(DOMAIN, "pay_limit", false);
    }

    public void setUpdateChecked(boolean checked) {
        PrefsStore.putBoolean(DOMAIN, "update_checked", checked);
    }

    public String getValue(String key) {
        return PrefsStore.getString(DOMAIN, key, "");
    }

    /** The session's settings: the launch settings of this manager. */
    public static ConfigManager getSessionInfo() {
        return getInstance();
    }

    public int getStatus() {
        return PrefsStore.getInt(DOMAIN, "status", 0);
    }

    public int getLayoutStyle() {
        return PrefsStore.getInt(DOMAIN, "layout_style", 0);
    }

    public int getScreenOrientation() {
        return PrefsStore.getInt(DOMAIN, "screen_orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** The launch screen's backdrop: a view in the Activity's window background, under a splash ad. */
    public android.view.View createView(Activity activity, boolean fullScreen) {
        android.view.View view = new android.view.View(activity);
        android.util.TypedValue value = new android.util.TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true) && value.resourceId != 0) {
            view.setBackgroundResource(value.resourceId);
        }
        return view;
    }

    public void setupActivity(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
