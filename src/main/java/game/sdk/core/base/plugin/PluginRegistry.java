package game.sdk.core.base.plugin;

import game.sdk.core.base.plugin.api.NotificationSettingsChecker;
import game.sdk.core.base.plugin.api.SdkStatus;

/** The optional plugins the bridge starts; each stays null until its plugin registers. */
public final class PluginRegistry {
    public static SdkStatus appLaunchStatus;
    public static NotificationSettingsChecker pushChecker;

    private PluginRegistry() {
    }
}
