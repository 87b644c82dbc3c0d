/*
 * Starts the system app-details screen for the calling Activity's own package.
 */
package app.sdk.core.feature.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Opens the system settings page of this app. */
public final class SettingsPage {
    private SettingsPage() {
    }

    public static void open(Activity activity) {
        // A null Activity does nothing. Otherwise the intent carries a "package:" URI built from
        // the Activity's package name.
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
