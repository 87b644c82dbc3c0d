// Stands in for the mini-game cross-promotion service's config request: with no such server here, no config comes back.
package game.sdk.bridge;

import android.content.Context;
import android.util.Log;

public class XyxConfigLoader {
    private static final XyxConfigLoader INSTANCE = new XyxConfigLoader();

    public static XyxConfigLoader getInstance() {
        return INSTANCE;
    }

    public void requestConfig(Context context, String gameJson) {
        Log.i("XyxConfigLoader", "no cross-promotion server for " + gameJson);
    }
}
