package app.sdk.core.runtime.config;

// Names the asset folder that holds the configs of a config key: the key itself.
public class ConfigKeyResolver {
    private static final ConfigKeyResolver instance = new ConfigKeyResolver();

    public static ConfigKeyResolver getInstance() {
        return instance;
    }

    public String resolve(String key) {
        return key;
    }
}
