/*
 * Wraps one private SharedPreferences file, named by the tag, for simple get and put calls.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs;

    /**
     * Reads the context through AppContext.getContext, so it throws IllegalStateException if
     * AppContext.init has not run.
     */
    public PrefsStore(String tag) {
        prefs = AppContext.getContext().getSharedPreferences(tag, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, so a read made right after sees the change in memory
     * even before the write finishes.
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Each put opens its own editor and applies it, so several puts are saved as separate writes
     * rather than one batch.
     */
    public void putLong(String key, long val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public void putString(String key, String val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, val);
        editor.apply();
    }

    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    /**
     * Like the other getters, this throws ClassCastException if the key holds a value of another
     * type, for example a long stored with putLong.
     */
    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public void putInt(String key, int val) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, val);
        editor.apply();
    }
}
