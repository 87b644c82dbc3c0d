// Stands in for the ad SDK's source config: with no ad config server, it knows the sources it is given (none here).
package game.sdk.ad.config;

import java.util.HashMap;

public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    public final HashMap<String, AdSource> sources = new HashMap<>();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public AdSource getAdSource(String id) {
        return sources.get(id);
    }
}
