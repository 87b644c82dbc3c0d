/*
 * Contract for opening a URI or package; returns whether an activity started.
 */
package app.ads.sdk.core.lib.launch;

import android.content.Context;

public interface AppLauncher {
    public boolean launch(Context context, String uri, String packageName);
}
