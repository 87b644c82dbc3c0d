package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * OneTrack's server addresses. Their built-in values are hidden in this build (empty);
 * the interval config from the server may name others.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile JSONObject settings = new JSONObject();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void update(JSONObject config) {
        settings = config;
    }

    // Event upload address.
    public String getUploadUrl() {
        return settings.optString("upload_url");
    }

    // Address of the upload-interval config.
    public String getVersion() {
        return settings.optString("version_url");
    }

    // Address of the per-event cloud config.
    public String getConfigUrl() {
        return settings.optString("config_url");
    }

    // Address of the key exchange.
    public String getBaseUrl() {
        return settings.optString("base_url");
    }
}
