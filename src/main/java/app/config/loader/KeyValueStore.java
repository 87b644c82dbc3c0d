/*
 * Static get and put calls on MMKV's default instance, which is fetched again on every call. Each
 * getter returns the given default when the key is absent. MMKV must be initialized before the
 * first call.
 */
package app.config.loader;

import com.tencent.mmkv.MMKV;

/** The app-wide key/value store (MMKV's default instance). */
public final class KeyValueStore {
    private KeyValueStore() {
    }

    /**
     * Every other method goes through here, so they all share the same store.
     */
    public static MMKV getMMKV() {
        return MMKV.defaultMMKV();
    }

    public static int getInt(String key, int def) {
        return getMMKV().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return getMMKV().getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getMMKV().getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return getMMKV().getString(key, def);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }
}
