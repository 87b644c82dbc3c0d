/*
 * Checks a runtime permission through ContextCompat and requests a set of them with the fixed
 * request code 1. The answer comes back through the Activity's onRequestPermissionsResult.
 */
package app.config.loader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Runtime permission checks and requests (request code 1, as DeeplinkActivity handles it). */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
