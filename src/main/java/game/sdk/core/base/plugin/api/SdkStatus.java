/*
 * Contract told about app launch and handed the app list as a JSON string.
 */
package game.sdk.core.base.plugin.api;

import android.content.Context;

/** The app-launch plugin. */
public interface SdkStatus {
    void onAppLaunch(Context context);

    void pullLaunchAppList(String appListJson);
}
