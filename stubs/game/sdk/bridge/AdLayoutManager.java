// Stands in for the mini-game cross-promotion service's click/exposure report: with no such server here, it is only logged.
package game.sdk.bridge;

import android.util.Log;

public class AdLayoutManager {
    private static final AdLayoutManager INSTANCE = new AdLayoutManager();

    public static AdLayoutManager getInstance() {
        return INSTANCE;
    }

    public void reportClickExposure(boolean isSpread, String levelName) {
        Log.i("AdLayoutManager", (isSpread ? "click " : "exposure ") + levelName);
    }
}
