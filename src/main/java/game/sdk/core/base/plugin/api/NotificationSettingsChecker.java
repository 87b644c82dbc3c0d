package game.sdk.core.base.plugin.api;

import android.content.Context;

/** The push plugin: checks and opens the notification settings. */
public interface NotificationSettingsChecker {
    void check(Context context);

    boolean openSettings();
}
