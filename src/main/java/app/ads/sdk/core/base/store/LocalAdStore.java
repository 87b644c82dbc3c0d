package app.ads.sdk.core.base.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launches of installed apps already handled for an ad, keyed by its validation info.
 */
public class LocalAdStore {
    private final SharedPreferences prefs;

    public LocalAdStore(Context context) {
        prefs = context.getSharedPreferences("local_ad_store", Context.MODE_PRIVATE);
    }

    /** Whether a launch of this package and deeplink is recorded for the validation info. */
    public boolean containsRecord(String validationInfo, String packageName, String deeplink) {
        return validationInfo != null && prefs.contains(validationInfo + "|" + packageName + "|" + deeplink);
    }
}
