// Stands in for the mini-game cross-promotion service's config: it holds what the service delivered (nothing here).
package game.sdk.bridge;

public class XyxConfigManager {
    private static final XyxConfigManager INSTANCE = new XyxConfigManager();
    public String config = "";

    public static XyxConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfigString() {
        return config;
    }
}
