/*
 * Wraps one SharedPreferences file held in a static field. init opens the file, and every other
 * method uses it, so init must run first or they throw NullPointerException. Scalars are stored
 * under keys built by buildKey from a domain and a key, while string sets and maps use the raw
 * key. putMap saves maps as JSON text, and loadNestedMap reads them back two levels deep through
 * parseStringMap.
 */
package app.config.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.text.decoder.ByteStringDecoder;

public class PrefsStore {
    /**
     * Null until init runs; after that it is shared by all callers.
     */
    public static SharedPreferences prefs;

    /**
     * Reads a JSON object whose values are themselves JSON objects of strings.
     * Returns null when nothing is stored under the key.
     */
    public static HashMap<String, HashMap<String, String>> loadNestedMap(String key) {
        String jsonString = prefs.getString(key, "");
        // An absent key and a stored empty string both return null, not an empty map.
        if (jsonString.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject outerObject = new JSONObject(jsonString);
                Iterator<String> outerKeys = outerObject.keys();
                while (outerKeys.hasNext()) {
                    String outerKey = outerKeys.next();
                    // getString also accepts a nested object and returns its JSON text, which
                    // parseStringMap then parses; a malformed inner value gives an empty or
                    // partial inner map.
                    String innerJson = outerObject.getString(outerKey);
                    HashMap<String, String> innerMap = parseStringMap(innerJson);
                    map.put(outerKey, innerMap);
                }
            } catch (JSONException e) {
                // On a parse error, the entries read so far are still returned.
                e.printStackTrace();
            }
            return map;
        }
        return null;
    }

    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void putStringSet(String key, Set<String> set) {
        // apply writes asynchronously, unlike the scalar setters below, which commit
        // synchronously.
        prefs.edit().putStringSet(key, set).apply();
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static boolean contains(String domain, String key) {
        String prefKey = buildKey(domain, key);
        return prefs.contains(prefKey);
    }

    public static void putInt(String domain, String key, int value) {
        String prefKey = buildKey(domain, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(prefKey, value).commit();
    }

    public static void putLong(String domain, String key, long value) {
        String prefKey = buildKey(domain, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(prefKey, value).commit();
    }

    public static void putBoolean(String domain, String key, boolean value) {
        String prefKey = buildKey(domain, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(prefKey, value).commit();
    }

    public static void putString(String domain, String key, String value) {
        String prefKey = buildKey(domain, key);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(prefKey, value).commit();
    }

    public static int getInt(String domain, String key, int defValue) {
        String prefKey = buildKey(domain, key);
        return prefs.getInt(prefKey, defValue);
    }

    public static long getLong(String domain, String key, long defValue) {
        String prefKey = buildKey(domain, key);
        return prefs.getLong(prefKey, defValue);
    }

    public static boolean getBoolean(String domain, String key, boolean defValue) {
        String prefKey = buildKey(domain, key);
        return prefs.getBoolean(prefKey, defValue);
    }

    public static String getString(String domain, String key, String defValue) {
        String prefKey = buildKey(domain, key);
        return prefs.getString(prefKey, defValue);
    }

    public static void init(Context context) {
        if (prefs == null) {
            // Mode 0 is the private mode; a later call with another context keeps the file opened
            // first.
            prefs = context.getSharedPreferences(ByteStringDecoder.decode(new byte[]{}, 39), 0);
        }
    }

    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {

            // Nested maps among the values become nested JSON objects, so a map of string maps
            // saved here can be read back by loadNestedMap.
            JSONObject jsonObject = new JSONObject(map);


            String serializedMap = jsonObject.toString();

            editor.putString(key, serializedMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply also runs when serialization fails, leaving any earlier value under the key
        // unchanged.
        editor.apply();
    }

    // Preference keys are the domain followed directly by the key.
    public static String buildKey(String domain, String key) {
        // Domain "ab" with key "c" and domain "a" with key "bc" share one entry; a null domain
        // becomes the text "null".
        return domain + key;
    }
}
