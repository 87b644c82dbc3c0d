/*
 * A comma-separated config is split, and either its first or its last entry is opened through
 * IntentLauncher with an empty title and extra.
 */
package app.sdk.core.feature.link;

import android.app.Activity;
import android.text.TextUtils;

import app.share.IntentLauncher;

/** Opens the primary or the fallback link of a comma-separated link config. */
public final class LinkOpener {
    private static final LinkOpener INSTANCE = new LinkOpener();

    public static LinkOpener sharedInstance() {
        return INSTANCE;
    }

    public void openPrimaryLink(Activity activity, String config) {
        open(activity, config, true);
    }

    public void openFallbackLink(Activity activity, String config) {
        open(activity, config, false);
    }

    private void open(Activity activity, String config, boolean primary) {
        // A null Activity or an empty config opens nothing.
        if (activity == null || TextUtils.isEmpty(config)) {
            return;
        }
        // String.split drops trailing empty entries. So "a, b ,c" opens "a" as primary and "c" as
        // fallback, "a,b," gives "b" as fallback, and a single link serves both.
        String[] links = config.split(",");
        IntentLauncher.getDefault().openLink(activity, links[primary ? 0 : links.length - 1].trim(), "", "");
    }
}
