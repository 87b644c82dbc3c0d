/*
 * Stores OneTrack's key config, interval config, version and times in one private
 * SharedPreferences file, opening it through AppContext's context on every call. Reads fall back
 * to an empty string or 0 when a key was never written. Every write uses apply(), which updates
 * the in-memory values at once and writes the file in the background.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event2.AppContext;

/** OneTrack's stored settings: the key config, the interval config and their times. */
public class ConfigPrefs {
    /**
     * InstanceIdManager opens this same file for its instance_id key, so new keys here must not
     * reuse that name.
     */
    private static final String FILE = "onetrack_prefs";
    private static final String KEY_CONFIG_STRING = "config_string";
    private static final String KEY_CONFIG_JSON = "config_json";
    private static final String KEY_VERSION = "config_version";
    private static final String KEY_EXPIRE_TIME = "expire_time";
    private static final String KEY_FETCH_TIME = "fetch_time";
    private static final String KEY_EVENT_TIME = "event_time";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Both version getters delegate to AppContext and give an empty string when package info is
     * unavailable.
     */
    public static String getAppVersionName() {
        return AppContext.getVersionInfo();
    }

    public static String getAppVersionCode() {
        return AppContext.getVersionCode();
    }

    public static String getConfigString() {
        return prefs().getString(KEY_CONFIG_STRING, "");
    }

    public static void setConfigString(String value) {
        prefs().edit().putString(KEY_CONFIG_STRING, value).apply();
    }

    public static String getConfigJson() {
        return prefs().getString(KEY_CONFIG_JSON, "");
    }

    public static void saveConfigJson(String value) {
        prefs().edit().putString(KEY_CONFIG_JSON, value).apply();
    }

    public static void saveVersion(String value) {
        prefs().edit().putString(KEY_VERSION, value).apply();
    }

    public static long getExpireTime() {
        // A value of 0 means no expiry time has been stored yet.
        return prefs().getLong(KEY_EXPIRE_TIME, 0L);
    }

    public static void setExpireTime(long time) {
        prefs().edit().putLong(KEY_EXPIRE_TIME, time).apply();
    }

    public static void setFetchTime(long time) {
        prefs().edit().putLong(KEY_FETCH_TIME, time).apply();
    }

    // The time of the last saved event of the category the store tracks.
    public static long getSavedTime() {
        // A value of 0 means no event time has been saved yet.
        return prefs().getLong(KEY_EVENT_TIME, 0L);
    }

    public static void saveEventTime(long time) {
        prefs().edit().putLong(KEY_EVENT_TIME, time).apply();
    }
}
