/*
 * Keeps a process-wide set of identifier strings and a JSON array of code records in static
 * fields, fills them from incoming message maps, saves them through KeyValueStore and attaches
 * them to an outgoing report. applyMessage, called directly or through handleUpdate, updates the
 * tokens and inserts or updates records, saving each change with persistValue. loadFromPrefs reads
 * stored values back into the fields. reportEvent builds a map from the non-empty tokens, the
 * records left after removeExpiredRecords, and ConfigManager's dataMap, then passes it to
 * StatManager. All data state is static, so the singleton and any other instance share it.
 */
package analytics.cache;

import android.os.Build;
import android.text.TextUtils;

import app.config.ConfigManager;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.ServerClock;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCache {

    public static EventCache instance;

    /**
     * Holds JSONObjects written by applyMessage, each with a code, info, platform and format
     * entry; it stays null until loadFromPrefs parses a stored array or applyMessage creates one.
     */
    public static JSONArray records;
    /**
     * These four start as empty strings rather than null, and reportEvent leaves out any that are
     * still empty.
     */
    public static String deviceToken = "";
    public static String userToken = "";
    public static String sessionId = "";
    public static String extraInfo = "";

    // expired records are dropped only once per process
    public static boolean cleanedUp = false;

    /**
     * Returns a new map with three decoded keys; eventType is boxed as an Integer, while the other
     * two values are stored as given, including null.
     */
    public HashMap<String, Object> buildPayload(int eventType, String eventName, String eventDetail) {
        HashMap<String, Object> payload = new HashMap<>();
        payload.put(AltStringDecoder.decode(new byte[]{}, 246), eventType);
        payload.put(StringDecoder.decode(new byte[]{}, 171), eventName);
        payload.put(StringDecoder.decode(new byte[]{}, 213), eventDetail);

        return payload;
    }

    public void reportEvent(int appType) {
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 82), AltStringDecoder.decode(new byte[]{}, 245));
        HashMap<String, Object> eventData = new HashMap<>();
        // appType is turned into its decimal string, so 3 becomes "3".
        eventData.put(AltStringDecoder.decode(new byte[]{}, 44), "" + appType);
        if (!TextUtils.isEmpty(deviceToken)) {
            eventData.put(StringDecoder.decode(new byte[]{}, 96), deviceToken);
        }
        if (!TextUtils.isEmpty(userToken)) {
            eventData.put(AltStringDecoder.decode(new byte[]{}, 67), userToken);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            eventData.put(AltStringDecoder.decode(new byte[]{}, 192), sessionId);
        }
        if (!TextUtils.isEmpty(extraInfo)) {
            eventData.put(AltStringDecoder.decode(new byte[]{}, 155), extraInfo);
        }


        // 上报缓存
        if (records != null && records.length() > 0) {
            removeExpiredRecords();
            if (records.length() > 0) {
                eventData.put(AltStringDecoder.decode(new byte[]{}, 190), records.toString());
            }
        }
        HashMap paramsMap = ConfigManager.getInstance().dataMap;
        if (paramsMap != null && paramsMap.size() > 0) {
            // Merged last, so an entry in dataMap replaces any token or record entry stored under
            // the same key.
            eventData.putAll(paramsMap);
            LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 146), AltStringDecoder.decode(new byte[]{}, 225) + paramsMap.size());
        }
        StatManager.getInstance().report(AltStringDecoder.decode(new byte[]{}, 149), eventData);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; since the data
     * fields are static, every EventCache sees the same state.
     */
    public static EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Routes by event name: one name updates only deviceToken from params, and two other names
     * hand the whole map to applyMessage. An event matching none of them changes nothing.
     */
    public void handleUpdate(String event, Map<String, Object> params) {

        if (TextUtils.equals(AltStringDecoder.decode(new byte[]{}, 112), event)) {
            if (params.containsKey(AltStringDecoder.decode(new byte[]{}, 35))) {
                deviceToken = (String) params.get(AltStringDecoder.decode(new byte[]{}, 56));
                persistValue(AltStringDecoder.decode(new byte[]{}, 237), deviceToken);
            }
        }
        if (TextUtils.equals(AltStringDecoder.decode(new byte[]{}, 82), event) || TextUtils.equals(AltStringDecoder.decode(new byte[]{}, 26), event)) {
            applyMessage(params);
        }
    }

    /**
     * Applies up to three kinds of update from one message: a device token, one of three tokens
     * chosen by a type string, and a code record. Values are cast to String, so a non-string value
     * throws ClassCastException, which the catch below prints and swallows; updates made before
     * the failure stay in place.
     */
    public static void applyMessage(Map<String, Object> message) {
        try {
            if (message.containsKey(StringDecoder.decode(new byte[]{}, 159))) {
                deviceToken = (String) message.get(StringDecoder.decode(new byte[]{}, 192));
                persistValue(AltStringDecoder.decode(new byte[]{}, 161), deviceToken);
            }
            if (message.containsKey(AltStringDecoder.decode(new byte[]{}, 6))) {
                String type = (String) message.get(AltStringDecoder.decode(new byte[]{}, 198));
                String value = (String) message.get(StringDecoder.decode(new byte[]{}, 241));

                // A type that matches none of the three names leaves every token unchanged.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 84), type)) {
                    userToken = value;
                    persistValue(StringDecoder.decode(new byte[]{}, 95), userToken);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 193), type)) {
                    sessionId = value;
                    persistValue(AltStringDecoder.decode(new byte[]{}, 54), sessionId);
                } else if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 10), type)) {
                    extraInfo = value;
                    persistValue(AltStringDecoder.decode(new byte[]{}, 18), extraInfo);
                }
            }

            if (message.containsKey(StringDecoder.decode(new byte[]{}, 158))) {
                String code = (String) message.get(AltStringDecoder.decode(new byte[]{}, 203));
                // Optional parts default to empty strings, so a new record carries all four
                // entries even when the message omits some.
                String info = "";
                String format = "";
                String platform = "";
                if (message.containsKey(AltStringDecoder.decode(new byte[]{}, 8))) {
                    info = (String) message.get(StringDecoder.decode(new byte[]{}, 10));
                }
                if (message.containsKey(AltStringDecoder.decode(new byte[]{}, 235))) {
                    platform = (String) message.get(AltStringDecoder.decode(new byte[]{}, 18));
                }
                if (message.containsKey(StringDecoder.decode(new byte[]{}, 89))) {
                    format = (String) message.get(AltStringDecoder.decode(new byte[]{}, 125));
                }
                // an existing record with the same code is updated in place, otherwise a new one is appended
                boolean needInsert = true;
                // Linear scan by code: with records holding codes A and B, a message for B
                // overwrites B's four entries and skips the append, while a message for C finds no
                // match and is appended as a third entry.
                if (records != null && records.length() > 0) {
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = (JSONObject) records.get(i);
                        if (record.has(AltStringDecoder.decode(new byte[]{}, 225))) {
                            String recordCodeId = record.getString(StringDecoder.decode(new byte[]{}, 66));
                            if (TextUtils.equals(recordCodeId, code)) {
                                record.put(AltStringDecoder.decode(new byte[]{}, 78), code);
                                record.put(AltStringDecoder.decode(new byte[]{}, 107), info);
                                record.put(AltStringDecoder.decode(new byte[]{}, 67), platform);
                                record.put(StringDecoder.decode(new byte[]{}, 156), format);
                                needInsert = false;
                                break;
                            }
                        }
                    }
                } else if (records == null) {
                    records = new JSONArray();
                }

                if (needInsert) {
                    JSONObject recordSet = new JSONObject();
                    recordSet.put(StringDecoder.decode(new byte[]{}, 17), code);
                    recordSet.put(AltStringDecoder.decode(new byte[]{}, 243), info);
                    recordSet.put(StringDecoder.decode(new byte[]{}, 7), platform);
                    recordSet.put(AltStringDecoder.decode(new byte[]{}, 48), format);
                    records.put(recordSet);
                }
                // The whole array is saved on every record change, not just the changed entry.
                persistValue(StringDecoder.decode(new byte[]{}, 7), records.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads each field from KeyValueStore with an empty default. records is replaced only when the
     * stored string is non-empty and parses; on a parse error it keeps its previous value.
     */
    public void loadFromPrefs() {
        deviceToken = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 30), "");
        userToken = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 229), "");
        sessionId = KeyValueStore.getString(AltStringDecoder.decode(new byte[]{}, 236), "");
        extraInfo = KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 31), "");
        String strRecords = KeyValueStore.getString(AltStringDecoder.decode(new byte[]{}, 3), "");
        if (strRecords.length() > 0) {
            try {
                records = new JSONArray(strRecords);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 缓存数据
     */
    public static void persistValue(String location, String value) {
        // A null or empty value is not written, so clearing a field in memory leaves the earlier
        // stored value in place for loadFromPrefs to read back.
        if (!TextUtils.isEmpty(value)) {
            KeyValueStore.putString(location, value);
        }
    }

    /**
     * Drops records whose stored date parts are earlier than the current server date, at most once
     * per process.
     */
    public static void removeExpiredRecords() {
        // A server time of zero returns before cleanedUp is set, so a later call can still do the
        // cleanup.
        if (ServerClock.getInstance().getServerTime().getTime() == 0) {
            return;
        }
        if (cleanedUp) {
            return;
        }
        // Set before the emptiness check, so a first eligible call that finds no records also uses
        // up the single run.
        cleanedUp = true;
        if (records == null || records.length() <= 0) {
            return;
        }

        for (int i = 0; i < records.length(); i++) {
            try {
                JSONObject record = (JSONObject) records.get(i);
                if (record.has(AltStringDecoder.decode(new byte[]{}, 198))) {
                    String strRecord = record.getString(AltStringDecoder.decode(new byte[]{}, 221));
                    // The stored value and the formatted server time are split into parts that
                    // must parse as integers; a missing or non-numeric part throws, and the catch
                    // skips that record.
                    String[] recordTimes = strRecord.split(StringDecoder.decode(new byte[]{}, 53));
                    Date curDate = new Date(ServerClock.getInstance().getServerTime().getTime());
                    SimpleDateFormat dateFormat = new SimpleDateFormat(AltStringDecoder.decode(new byte[]{}, 243));
                    String recordDate = dateFormat.format(curDate);
                    String[] recordDateTime = recordDate.split(AltStringDecoder.decode(new byte[]{}, 150));
                    // compare the current date with the stored one part by part
                    boolean ret = false;
                    // Ordered comparison over the first three parts: with current parts 5, 3, 12
                    // and stored parts 5, 3, 10, the first two tie and 12 > 10 marks the record
                    // expired; a record whose parts are all equal is kept.
                    if (Integer.parseInt(recordDateTime[0]) > Integer.parseInt(recordTimes[0])) {
                        ret = true;
                    } else if ((Integer.parseInt(recordDateTime[0]) == Integer.parseInt(recordTimes[0]))
                            && (Integer.parseInt(recordDateTime[1]) > Integer.parseInt(recordTimes[1]))) {
                        ret = true;
                    } else if ((Integer.parseInt(recordDateTime[0]) == Integer.parseInt(recordTimes[0]))
                            && (Integer.parseInt(recordDateTime[1]) == Integer.parseInt(recordTimes[1]))
                            && (Integer.parseInt(recordDateTime[2]) > Integer.parseInt(recordTimes[2]))) {
                        ret = true;
                    }
                    if (ret) {
                        // JSONArray.remove exists only from API 19, so older devices keep expired
                        // records. After a removal i steps back, so the element shifted into slot
                        // i is checked next.
                        if (android.os.Build.VERSION.SDK_INT >= 19) {
                            records.remove(i);
                            i -= 1;
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
