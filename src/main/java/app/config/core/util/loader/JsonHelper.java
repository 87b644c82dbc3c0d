package app.config.core.util.loader;

import org.json.JSONObject;

/** JSON reads that fall back to a default when the key is missing or of another type. */
public final class JsonHelper {
    private JsonHelper() {
    }

    public static String getString(JSONObject json, String key, String def) {
        Object value = json.opt(key);
        return value instanceof String ? (String) value : def;
    }

    public static int getInt(JSONObject json, String key, int def) {
        return json.optInt(key, def);
    }
}
