/*
 * Holds app-wide configuration and reporting helpers around a lazily created shared instance: two
 * string-keyed maps kept in memory and persisted to KeyValueStore as JSON text, a remote id and
 * key filled asynchronously from an HTTP response, and typed preference getters with fixed
 * defaults. The load methods merge stored JSON into the maps, while the parse and merge methods
 * update a map and then write it back through the matching save method. The reporting methods
 * build parameter maps and event names and hand them to StatManager. GZIP helpers convert between
 * strings and compressed bytes.
 */
package app.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dmozar.DeviceInfo;
import com.umeng.commonsdk.UMConfigure;

import analytics.cache.StatManager;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.ServerClock;
import app.config.loader.UsageTimer;
import app.net.http.HttpApi;
import app.net.http.HttpClientManager;
import app.net.http.HttpResult;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;
import app.text.table.TextTable;
import device.info.store.SessionStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ConfigManager {


    /**
     * Both stay empty until the callback in fetchRemoteConfig parses a response; they are written
     * from that callback, not from the caller of fetchRemoteConfig.
     */
    public String remoteId = "";
    public String remoteKey = "";


    /**
     * Filled by loadDataMap and parseDataJson and persisted by saveDataMap; values are whatever
     * JSONObject.get returns, so nested objects stay JSONObject or JSONArray.
     */
    public HashMap<String, Object> dataMap = new HashMap<>();
    public HashMap<String, Object> extraMap = new HashMap<>();

    public static ConfigManager instance;

    /**
     * The instance is created on first call with no locking, so two threads calling at once may
     * each build one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Decompresses GZIP data; returns null if decompression fails.
     */
    public static byte[] gunzip(byte[] compressed) {
        // Stays null unless the whole stream is read, so any failure, including input that is not
        // GZIP, yields null.
        byte[] byteuncompress = null;
        ByteArrayInputStream in = null;
        GZIPInputStream gzi = null;
        ByteArrayOutputStream out = null;

        try {
            in = new ByteArrayInputStream(compressed);
            gzi = new GZIPInputStream(in);
            byte[] buffer = new byte[1024];
            int offset = -1;
            out = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1, so the output grows to the full
            // uncompressed size.
            while ((offset = gzi.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, offset);
            }
            byteuncompress = out.toByteArray();
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 67) + e);
        } finally {
            // Streams close in reverse order of opening; a failure while closing is only logged
            // and does not change the returned bytes.
            try {
                if (out != null) {
                    out.close();
                }
                if (gzi != null) {
                    gzi.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 62), StringDecoder.decode(new byte[]{}, 117) + e);
            }
        }
        return byteuncompress;
    }

    public void markStartTime() {
        // Writes straight into the shared SessionStore field; nothing here reads it back.
        SessionStore.getInstance().timestamp=System.currentTimeMillis();
    }


    public int getIntValue() {
        // Default of 1 when the key has never been stored.
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 147), 1);
    }

    public String getStringValue() {
        return KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 51), "");
    }

    public boolean getBooleanValue() {
        return KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 115), false);
    }


    public void putIntValue(String key, int value) {
        KeyValueStore.putInt(key, value);
    }

    /**
     * An empty map is skipped, so the previously stored JSON is not overwritten with an empty
     * object.
     */
    public void saveExtraMap() {
        if (extraMap != null && extraMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(extraMap);
            KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 79), jsonObject.toString());
        }
    }

    public int getIntPreference() {
        // Default of 60 when the key has never been stored; getIntSetting uses 30 for its own key.
        return KeyValueStore.getInt(ByteStringDecoder.decode(new byte[]{}, 0), 60);
    }

    public String getOrCreateUmengId(Context context) {
        // The cached value is returned as-is when present; only an empty one triggers the Umeng
        // lookup.
        String umengId = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 136), "");
        try {
            if (TextUtils.isEmpty(umengId)) {
                umengId = UMConfigure.getUmengZID(context);
                // An empty id from Umeng is returned without storing, so the next call asks Umeng
                // again.
                if (TextUtils.isEmpty(umengId)) {
                    return "";
                }
                KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 38), umengId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return umengId;
    }

    /**
     * Replaces extraMap rather than merging: old keys absent from inputMap are dropped, and the
     * result is persisted at once; a null or empty input leaves the map and stored copy untouched.
     */
    public void mergeExtraMap(Map<String, Object> inputMap) {
        try {
            if (inputMap != null && inputMap.size() > 0) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 191) + inputMap);
                if (extraMap != null) {
                    extraMap.clear();
                    extraMap.putAll(inputMap);
                    saveExtraMap();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 117), ByteStringDecoder.decode(new byte[]{}, 131) + e);
        }
    }

    public boolean isNetworkAvailable(Context context) {
        try {
            // Returns true when the lookup throws, so callers treat an unknown state as online; a
            // null manager or no active network gives false.
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, 48));
            if (cm == null) {
                return false;
            } else {
                NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
                return netWorkInfo != null && netWorkInfo.isAvailable();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 30) + e);
        }
        return true;
    }

    public void saveDataMap() {
        if (dataMap != null && dataMap.size() > 0) {
            JSONObject jsonObject = new JSONObject(dataMap);
            KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 46), jsonObject.toString());
        }
    }

    /**
     * Falls back to TextTable.decodedText when nothing non-empty is stored; the fallback is not
     * written back.
     */
    public String getStoredRemoteId() {
        String storedId = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 92), "");
        if (TextUtils.isEmpty(storedId)) {
            return TextTable.decodedText;
        }
        return storedId;
    }


    /**
     * Maps str to a mode through six fixed comparisons, copies paramsMap into typed parameters,
     * then reports either a composed event name or str itself. Both str and paramsMap must be
     * non-null.
     */
    public void reportEvent(String str, HashMap<String, String> paramsMap) {
        HashMap<String, Object> tempParams = new HashMap<>();
        String mode = "";
        if (str.equals(StringDecoder.decode(new byte[]{}, 244))) {
            mode = StringDecoder.decode(new byte[]{}, 26);
        } else if (str.equals(ByteStringDecoder.decode(new byte[]{}, 131))) {
            mode = ByteStringDecoder.decode(new byte[]{}, 158);
        } else if (str.equals(StringDecoder.decode(new byte[]{}, 255))) {
            mode = StringDecoder.decode(new byte[]{}, 124);
        } else if (str.equals(ByteStringDecoder.decode(new byte[]{}, 203))) {
            mode = StringDecoder.decode(new byte[]{}, 7);
        } else if (str.equals(ByteStringDecoder.decode(new byte[]{}, 16))) {
            mode = StringDecoder.decode(new byte[]{}, 23);
        } else if (str.equals(StringDecoder.decode(new byte[]{}, 73))) {
            mode = ByteStringDecoder.decode(new byte[]{}, 242);
        }
        // One key is left out of tempParams, though it is still read from paramsMap when the event
        // name is built below.
        for (String key : paramsMap.keySet()) {
            if (ByteStringDecoder.decode(new byte[]{}, 200).equals(key)) {
                continue;
            }
            String value = paramsMap.get(key);
            // For keys containing the given substring, a value such as "12" is stored as the
            // Integer 12, while "abc" fails parsing and stays a String; empty values are kept as
            // strings.
            if (key.contains(ByteStringDecoder.decode(new byte[]{}, 45)) && !TextUtils.isEmpty(value)) {
                try {
                    int intValue = Integer.valueOf(value);
                    tempParams.put(key, intValue);
                } catch (Exception e) {
                    tempParams.put(key, value);
                }
            } else {
                tempParams.put(key, value);
            }
        }
        // An empty mode means str matched none of the six names, so it is reported unchanged.
        if (mode.length() > 0) {
            // Only these three event names also get an extra report whose name embeds a paramsMap
            // value and the mode, sent before the composed event below.
            if (str.equals(ByteStringDecoder.decode(new byte[]{}, 196)) || str.equals(ByteStringDecoder.decode(new byte[]{}, 76)) || str.equals(ByteStringDecoder.decode(new byte[]{}, 125))) {
                StatManager.getInstance().report(StringDecoder.decode(new byte[]{}, 3) + paramsMap.get(ByteStringDecoder.decode(new byte[]{}, 10)) + ByteStringDecoder.decode(new byte[]{}, 248) + mode, tempParams);
            }
            String text = paramsMap.get(ByteStringDecoder.decode(new byte[]{}, 49));
            // When the mode contains the given substring, the text taken from paramsMap is
            // replaced by a fixed string.
            if (mode.contains(ByteStringDecoder.decode(new byte[]{}, 158))) {
                text = StringDecoder.decode(new byte[]{}, 141);
            }
            String eventString = StringDecoder.decode(new byte[]{}, 240) + paramsMap.get(ByteStringDecoder.decode(new byte[]{}, 253)) + StringDecoder.decode(new byte[]{}, 94) + text + StringDecoder.decode(new byte[]{}, 36) + mode;
            StatManager.getInstance().report(eventString, tempParams);
        } else {
            StatManager.getInstance().report(str, tempParams);
        }
    }

    public String getStoredKey() {
        // The fallback from DeviceInfo is returned but not stored, so it is recomputed on each
        // call while the stored value is empty.
        String storedKey = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 217), "");
        if (TextUtils.isEmpty(storedKey)) {
            storedKey = DeviceInfo.getEncryptedValue(StringDecoder.decode(new byte[]{}, 214), StringDecoder.decode(new byte[]{}, 255));
        }
        return storedKey;
    }


    public void fetchRemoteConfig() {
        StringDecoder.decode(new byte[]{}, 67);
        String url = StringDecoder.decode(new byte[]{}, 104);
        // The request runs asynchronously, so remoteId and remoteKey are not yet updated when this
        // method returns.
        HttpClientManager.getInstance().getAsync(url, null, new HttpApi.Callback() {
            @Override
            public void onResult(HttpResult result) {
                if (!TextUtils.isEmpty(result.getContentType())) {
                    try {
                        // The JSON is parsed from the string that getContentType returns.
                        JSONObject jsonObject = new JSONObject(result.getContentType());
                        // getJSONObject throws when the nested object is missing, which skips both
                        // assignments and leaves the previous values in place; optString yields an
                        // empty string for a missing field.
                        JSONObject unitObject = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 252));
                        remoteId = unitObject.optString(ByteStringDecoder.decode(new byte[]{}, 108));
                        remoteKey = jsonObject.optString(ByteStringDecoder.decode(new byte[]{}, 242));

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 186) + e.getMessage());
                    }
                } else {
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 9));
                }
            }
        }, ByteStringDecoder.decode(new byte[]{}, 242));

    }

    public byte[] compress(String str) {
        ByteArrayOutputStream outputStream = null;
        GZIPOutputStream gzipOutputStream;
        byte[] compressedBytes = null;
        try {
            // The buffer is sized to the input length only as a starting capacity; getBytes uses
            // the platform default charset.
            outputStream = new ByteArrayOutputStream(str.getBytes().length);
            gzipOutputStream = new GZIPOutputStream(outputStream);
            gzipOutputStream.write(str.getBytes());
            // Closing the GZIP stream writes the trailer, so toByteArray must come after it to
            // return a complete archive; on IOException the result is null.
            gzipOutputStream.close();
            compressedBytes = outputStream.toByteArray();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedBytes;
    }

    public int getIntSetting() {
        // Default of 30 when the key has never been stored.
        return KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 164), 30);
    }


    /**
     * Merges into dataMap without clearing it, so keys already present and absent from storage
     * survive; a parse failure part way leaves the keys copied so far.
     */
    public void loadDataMap() {
        try {
            String jsonString = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 44), "");
            if (!TextUtils.isEmpty(jsonString)) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 194), ByteStringDecoder.decode(new byte[]{}, 18) + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    Object value = jsonObject.get(key);
                    dataMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 213), ByteStringDecoder.decode(new byte[]{}, 23) + e);
        }
    }

    /**
     * Synchronized so concurrent calls on this instance cannot interleave their read and write; a
     * missing key starts at 0, so adding 2 to a stored 3 stores and returns 5.
     */
    public synchronized int addToIntPreference(String key, int value) {
        int currentValue = KeyValueStore.getInt(key, 0);
        currentValue += value;
        KeyValueStore.putInt(key, currentValue);
        return currentValue;
    }

    /**
     * Same merge rules as loadDataMap, applied to extraMap under its own storage key.
     */
    public void loadExtraMap() {
        try {
            String jsonString = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 90), "");
            if (!TextUtils.isEmpty(jsonString)) {
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 210) + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    Object value = jsonObject.get(key);
                    extraMap.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 29) + e);
        }
    }

    /**
     * Merges the given JSON into dataMap, logging each pair, then persists the whole map; an empty
     * string still calls saveDataMap, which does nothing if the map is empty.
     */
    public void parseDataJson(String jsonString) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 105) + jsonString);
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = String.valueOf(it.next());
                    Object value = jsonObject.get(key);
                    dataMap.put(key, value);
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 113) + key + ByteStringDecoder.decode(new byte[]{}, 22) + value);
                }
            }
            saveDataMap();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 49) + e);
        }
    }

    public HashMap<String, Object> buildReportParams(String str, int activeTime) {
        HashMap<String, Object> inParams = new HashMap<>();
        // Milliseconds between server time and StatManager's last activity, narrowed to int; a
        // negative gap from clock skew is clamped to 0.
        int clickInterval = (int) (ServerClock.getInstance().getCurrentDate().getTime() - StatManager.getInstance().lastActiveTime);
        if (clickInterval < 0) {
            clickInterval = 0;
        }
        inParams.put(ByteStringDecoder.decode(new byte[]{}, 10), clickInterval);
        // A zero activeTime means the caller supplied none, so it is derived in seconds from the
        // UsageTimer start; for example a start 25000 ms ago gives 25.
        if (activeTime == 0) {
            activeTime = (int) ((ServerClock.getInstance().getCurrentDate().getTime() - UsageTimer.obtain().startTime) / 1000);
        }
        // Values above 40 are capped: 55 puts 40 under two keys plus a fixed string under a third,
        // while 25 puts 25 under two different keys, so the key set depends on the branch.
        if (activeTime > 40) {
            inParams.put(ByteStringDecoder.decode(new byte[]{}, 131), 40);
            inParams.put(ByteStringDecoder.decode(new byte[]{}, 116), 40);
            inParams.put(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 174));
        } else {
            inParams.put(StringDecoder.decode(new byte[]{}, 194), activeTime);
            inParams.put(ByteStringDecoder.decode(new byte[]{}, 60), activeTime);
        }
        return inParams;
    }
}
