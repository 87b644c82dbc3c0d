/*
 * Requests per-key configuration records from a remote endpoint and stores the replies through
 * ConfigManager, with timing rules that decide when each key may be requested again. A single-key
 * fetch first checks the network and the stored next-sync time; doRequest then posts a parameter
 * map, including a JSON array of the keys with their stored values, and passes the reply to
 * handleResponse. On a zero result code, handleResponse puts a half-hour hold on the requested
 * keys, and processConfigs writes one record per returned item plus default records for requested
 * keys the reply left out. The uploading flag allows one request in flight at a time, retryHold
 * keeps the hold deadlines, and the main-looper handler passes queued work to BackgroundExecutor.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SwitchUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import strings.protect.runtime.decode.impl.StringDecoder;
import strings.protect.runtime.decode.impl.ByteStringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigSync {
    /**
     * Serves both as the hold length set by markCooldown and as the upper bound isInCooldown
     * accepts, so a stored deadline more than half an hour ahead of now is treated as no hold at
     * all.
     */
    private static final long HALF_HOUR_MS = 30 * 60 * 1000L;
    /**
     * processConfigs never sets a next-sync time more than 24h plus 86,399,999 ms ahead, so
     * isReportAllowed treats a stored time beyond now plus two days as stale and allows a fetch.
     */
    private static final long TWO_DAYS_MS = 2 * 24 * 3600 * 1000L;
    /**
     * Claimed with compareAndSet at the start of doRequest and cleared in its finally block; a
     * second caller that finds it set returns without sending anything, so requests are dropped
     * rather than queued.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Maps a key to the absolute millisecond deadline of its hold; markCooldown writes it and
     * isInCooldown reads it, and this class never removes entries.
     */
    private static ConcurrentHashMap<String,Long> retryHold = new ConcurrentHashMap<>();
    /**
     * Created when the class loads, bound to the main looper, so handleMessage runs on the main
     * thread and only hands work off to BackgroundExecutor.
     */
    private static SyncHandler handler = new SyncHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String,Boolean> statusMap = new ConcurrentHashMap<>();
    private static final int STATE_NONE = 0;
    private static final int STATE_FIRST = 1;
    private static final int STATE_SECOND = 2;
    /**
     * Default and ceiling for parsePriority, and the expireTime given to every default record by
     * saveDefaultConfigs.
     */
    private static final int MAX_PRIORITY = 100;
    /**
     * Priority assumed by processConfigItem when it gets no item.
     */
    private static final int PRIORITY_DEFAULT = 0;

    private static final String KEY_236 = StringDecoder.decode(new byte[]{}, 236);
    public static final String KEY_94 = ByteStringDecoder.decode(new byte[]{}, 94);
    public static final String KEY_239 = StringDecoder.decode(new byte[]{}, 239);
    public static final String KEY_122 = ByteStringDecoder.decode(new byte[]{}, 122);
    public static final String KEY_38 = StringDecoder.decode(new byte[]{}, 38);
    public static final String KEY_39 = StringDecoder.decode(new byte[]{}, 39);
    public static final String KEY_42 = ByteStringDecoder.decode(new byte[]{}, 42);
    public static final String KEY_76 = StringDecoder.decode(new byte[]{}, 76);
    private static final String KEY_96 = StringDecoder.decode(new byte[]{}, 96);
    private static final String KEY_193 = ByteStringDecoder.decode(new byte[]{}, 193);
    private static final String KEY_190 = ByteStringDecoder.decode(new byte[]{}, 190);
    public static final String KEY_240 = StringDecoder.decode(new byte[]{}, 240);
    private static final String KEY_13 = ByteStringDecoder.decode(new byte[]{}, 13);
    private static final String KEY_126 = ByteStringDecoder.decode(new byte[]{}, 126);
    private static final String KEY_238 = ByteStringDecoder.decode(new byte[]{}, 238);
    private static final String KEY_242 = ByteStringDecoder.decode(new byte[]{}, 242);


    /**
     * Hands out the shared map itself, so changes made by callers are seen by every other user of
     * it.
     */
    public static ConcurrentHashMap getStatusMap(){
        return statusMap;
    }

    public static SyncHandler getHandler(){
        return handler;
    }

    /**
     * isInCooldown returns true when no valid hold exists, so a true result here means the key may
     * be requested now.
     */
    public static boolean shouldFetch(String componentKey) {
        return isInCooldown(componentKey);
    }

    /**
     * Returns false when offline, true when no record is stored for the key, and otherwise
     * compares the record's timestamp, which processConfigs sets to the next allowed sync time.
     */
    private static boolean isReportAllowed(String componentKey) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 36));
            return false;
        }
        CacheRecord record = ConfigManager.getInstance().getEntry(componentKey);
        if(record == null) {
            return true;
        }
        long nextSyncTime = record.timestamp;
        // With now at 1,000,000, a timestamp of 900,000 allows a fetch, one of now plus one hour
        // blocks it, and one of now plus three days allows it again as out of range.
        return nextSyncTime < System.currentTimeMillis() || nextSyncTime - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    /**
     * Returns true when no hold is recorded for the key, or the recorded hold is expired or out of range.
     */
    private static boolean isInCooldown(String key) {
        // With a hold at now plus 10 minutes this returns false; a hold at now minus 1 ms, or at
        // now plus 31 minutes, returns true because it is expired or out of range.
        Long retryHoldTime = retryHold.get(key);
        if (retryHoldTime == null || retryHoldTime - System.currentTimeMillis() < 0
                || retryHoldTime - System.currentTimeMillis() > HALF_HOUR_MS) {
            return true;
        }
        return false;
    }

    /**
     * Skips the network, next-sync and hold checks. The caller's list is passed through, and
     * resyncRemoved may call removeAll on it, so it should be modifiable and may be changed on
     * return.
     */
    public static void fetchConfigs(List<String> componentKeys){
        doRequest(componentKeys);
    }

    /**
     * Single-key path that makes a request only when isReportAllowed agrees; the key goes into a
     * fresh ArrayList because resyncRemoved may remove entries from that list later.
     */
    public static void fetchConfig(String componentKey) {
        if(isReportAllowed(componentKey)){
            List<String> componentKeyList = new ArrayList<>();
            componentKeyList.add(componentKey);
            doRequest(componentKeyList);
        }else{
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 152),
                    StringDecoder.decode(new byte[]{},156));
        }
    }

    /**
     * Builds one object per key, pairing the key with the value currently stored for it; an
     * exception ends the loop, and the items added so far are still returned, so an empty key list
     * gives an empty array.
     */
    private static String buildDeviceListJson(List<String> componentKeys) {
        JSONArray deviceArray = new JSONArray();
        try {
            for(int i = 0; i < componentKeys.size(); i++) {
                JSONObject item = new JSONObject();
                String componentKey = componentKeys.get(i);
                item.put(StringDecoder.decode(new byte[]{}, 153), componentKey);
                item.put(ByteStringDecoder.decode(new byte[]{}, 150), ConfigManager.getInstance().getValue(componentKey));
                deviceArray.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceArray.toString();
    }


    /**
     * Runs the fetch off the caller's thread by wrapping the key in a FetchTask for
     * BackgroundExecutor.
     */
    public static void fetchConfigAsync(final String componentKey) {
        Runnable task = new FetchTask(componentKey);
        BackgroundExecutor.execute(task);
    }


    /**
     * A null or empty reply returns without placing a hold, so the keys can be requested again at
     * once.
     */
    public static void handleResponse(String respond, List<String> fetchedKeys) {
        if (TextUtils.isEmpty(respond)) {
            return;
        }
        try {
            JSONObject respondObj = new JSONObject(respond);
            // optInt gives 0 when the code field is missing, so a reply without that field takes
            // the success path.
            int code = respondObj.optInt(ByteStringDecoder.decode(new byte[]{}, 145));
            if (code == 0) {
                // The hold is set before the result is parsed. If the result object is missing,
                // optJSONArray throws a NullPointerException, which is caught and logged, but the
                // keys stay held for half an hour and nothing is stored.
                markCooldown(fetchedKeys);
                JSONObject resultObj = respondObj.optJSONObject(StringDecoder.decode(new byte[]{}, 164));
                JSONArray configArray = resultObj.optJSONArray(StringDecoder.decode(new byte[]{}, 128));
                processConfigs(configArray, fetchedKeys);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 106) + e.toString());
        }
    }

    /**
     * Sets each key's deadline to now plus 30 minutes; a key listed twice just overwrites its own
     * entry.
     */
    private static void markCooldown(List<String> blackKeys) {
        if (blackKeys == null || blackKeys.size() == 0) {
            return;
        }
        for (int i = 0; i < blackKeys.size(); i++) {
            retryHold.put(blackKeys.get(i), System.currentTimeMillis() + HALF_HOUR_MS);
        }
    }

    /**
     * Runs the whole exchange synchronously on the calling thread. The switch check comes before
     * the flag is claimed, so a disabled switch never blocks later callers.
     */
    private static void doRequest(List<String> componentKeys) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 234), ByteStringDecoder.decode(new byte[]{}, 200) + componentKeys.toString());
        if (SwitchUtil.isDisabled(ByteStringDecoder.decode(new byte[]{}, 251))) {
            return;
        }
        // Only the caller that flips the flag from false to true continues; concurrent callers
        // return here without sending their keys.
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = AppContext.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 169), OaidHelper.getInstance().getOaid(context));
                params.put(StringDecoder.decode(new byte[]{}, 102), SwitchUtil.getProductInfo());
                params.put(StringDecoder.decode(new byte[]{}, 213), SwitchUtil.getSystemInfo());
                params.put(ByteStringDecoder.decode(new byte[]{}, 154), SwitchUtil.isSwitchOn() ?
                        StringDecoder.decode(new byte[]{}, 8) : ByteStringDecoder.decode(new byte[]{}, 226));
                params.put(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 54));
                params.put(ByteStringDecoder.decode(new byte[]{}, 140), AppContext.getAppInfo());
                params.put(ByteStringDecoder.decode(new byte[]{}, 253), SwitchUtil.getEnvironmentInfo());
                params.put(ByteStringDecoder.decode(new byte[]{}, 193), DeviceUtil.getDeviceInfo());
                params.put(ByteStringDecoder.decode(new byte[]{}, 129), SwitchUtil.getBuildInfo());
                params.put(StringDecoder.decode(new byte[]{}, 146), buildDeviceListJson(componentKeys));
                params.put(ByteStringDecoder.decode(new byte[]{}, 37), AppContext.getVersionInfo());
                params.put(ByteStringDecoder.decode(new byte[]{}, 81), ByteStringDecoder.decode(new byte[]{}, 28));
                params.put(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 181));
                // Fully qualified because the plain name ConfigManager in this package resolves to
                // the database class used for records, not the one that supplies the URL.
                String url = com.xiaomi.onetrack.util.ConfigManager.getInstance().getConfigUrl();
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 114) + url);
                String respond = HttpUtil.post(url, params, true);
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 13) + respond);
                // The requested key list is passed on so that the hold, and any default records
                // for keys missing from the reply, apply to exactly what was asked for.
                handleResponse(respond, componentKeys);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(new byte[]{}, 173), ByteStringDecoder.decode(new byte[]{}, 11) + e.getMessage());
            } finally {
                // Clearing the flag in finally keeps a failed request from blocking every later
                // one.
                uploading.set(false);
            }
        }
    }


    /**
     * Its constructor is private, so outside code cannot create one and uses the instance in the
     * static field through getHandler.
     */
    public static class SyncHandler extends Handler {
        private SyncHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 217) + message.what);
            // Only message code 0 with a non-null obj starts work; other codes are only logged. A
            // non-String obj throws ClassCastException, which is caught and logged.
            if (message.what == 0) {
                if (message.obj != null) {
                    try {
                        String appKey = (String) message.obj;
                        Logger.debug(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 136) + appKey);
                        // The handler passes itself to the task, so the task can post further
                        // messages back to this main-thread queue.
                        SyncTask syncRunnable = new SyncTask(this,appKey);
                        BackgroundExecutor.execute(syncRunnable);
                    } catch (Exception e) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 125), ByteStringDecoder.decode(new byte[]{}, 242) + e.getMessage());
                    }
                } else {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 237));
                }
            }
        }
    }



    /**
     * Runs after a zero result code, with the requested key list used for the request.
     */
    private static void processConfigs(JSONArray configArray, List<String> requestKeys) throws JSONException {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 159));
        // The delay is 86,400,000 ms plus a random value from 0 to 86,399,999, so the next sync
        // falls between one day and just under two days later; it is worked out once, so all
        // records from one reply share the same time.
        long timeAdd = 24 * 3600 * 1000L + new Random().nextInt(86400000); // 1 ~ 2 days
        long nextSyncTime = System.currentTimeMillis() + timeAdd;
        // An empty or missing array means no key got a config, so every requested key gets a
        // default record instead.
        if (configArray == null || configArray.length() <= 0) {
            saveDefaultConfigs(requestKeys, nextSyncTime);
            return;
        }
        List<String> respondKeys = new ArrayList<String>();
        for (int i = 0; i < configArray.length(); i++) {
            JSONObject item = configArray.optJSONObject(i);
            String key = item == null ? "" : item.optString(ByteStringDecoder.decode(new byte[]{}, 190));
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 169) + key);
            // Entries that are not objects or have an empty key are skipped and not counted in
            // respondKeys, so resyncRemoved may treat their keys as missing.
            if (!TextUtils.isEmpty(key)) {
                respondKeys.add(key);
                processConfigItem(key, item, nextSyncTime);
            }
        }
        // Compares the requested keys against the keys handled here to write defaults for keys the
        // reply omitted.
        resyncRemoved(requestKeys, nextSyncTime, respondKeys);
    }

    /**
     * Example: a stored priority of 5 with an incoming 3 only refreshes the sync time; a stored 0,
     * or an incoming 6, goes on to the reset-type branch.
     */
    private static void processConfigItem(String key, JSONObject item, long nextSycTime) throws JSONException {
        int priority = item == null ? PRIORITY_DEFAULT : item.optInt(ByteStringDecoder.decode(new byte[]{}, 238));
        int existPriority = ConfigManager.getInstance().getIntConfig(key);
        Logger.debug(StringDecoder.decode(new byte[]{}, 215), ByteStringDecoder.decode(new byte[]{}, 234) + existPriority + ByteStringDecoder.decode(new byte[]{}, 93) + priority);
        if(existPriority > 0 && priority <= existPriority) {
            // stored priority wins: only the next sync time is updated
            saveSimpleConfig(item, nextSycTime);
        } else{
            // A missing reset field reads as 0 and so takes the saveConfigItem path; values other
            // than 0, 1 or 2 are logged, and nothing is stored, not even a new sync time.
            int resetType = item != null ? item.optInt(StringDecoder.decode(new byte[]{}, 83)) : -1;
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 159) + resetType);
            if (resetType == 0 || resetType == 1) {
                saveConfigItem(item, nextSycTime, priority);
            } else if(resetType == 2){
                saveFullConfig(item, nextSycTime);
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 14), ByteStringDecoder.decode(new byte[]{}, 15));
            }
        }
    }


    /**
     * Writes a record only when the item has the required field. The record's extras come from
     * mergeConfigArrays, so they are null if the merge failed.
     */
    private static void saveFullConfig(JSONObject item, long nextSycTime) {
        List<CacheRecord> entryList = new ArrayList<>();
        if (item != null && item.has(ByteStringDecoder.decode(new byte[]{}, 245))) {
            CacheRecord entry = new CacheRecord();
            entry.value = item.optString(StringDecoder.decode(new byte[]{}, 4));
            String key = item.optString(StringDecoder.decode(new byte[]{}, 251));
            entry.key = key;
            entry.expireTime = parsePriority(item);
            entry.timestamp = nextSycTime;
            JSONObject extras = mergeConfigArrays(key, item);
            entry.extras = extras;
            entryList.add(entry);
        } else {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 105));
        }
        if (!entryList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entryList);
        } else {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 124), ByteStringDecoder.decode(new byte[]{}, 59));
        }
    }

    /**
     * The record carries only the key and the next-sync time; its value, expireTime and extras are
     * left unset.
     */
    private static void saveSimpleConfig(JSONObject item, long nextSynTime){
        List<CacheRecord> entryList = new ArrayList<>();
        if(item != null){
            CacheRecord entry = new CacheRecord();
            entry.key = item.optString(ByteStringDecoder.decode(new byte[]{}, 252));
            entry.timestamp = nextSynTime;
            entryList.add(entry);
        }
        if (!entryList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entryList);
        } else {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 189));
        }
    }

    /**
     * Stores the whole item as the record's extras and changes the item in place when it copies in
     * the array from the local record.
     */
    private static void saveConfigItem(JSONObject item, long nextSycTime, int priority) throws JSONException {
        List<CacheRecord> entryList = new ArrayList<>();
        if (item != null) {
            CacheRecord entry = new CacheRecord();
            entry.value = item.optString(ByteStringDecoder.decode(new byte[]{}, 47));
            String key = item.optString(ByteStringDecoder.decode(new byte[]{}, 130));
            entry.key = key;
            entry.expireTime = parsePriority(item);
            entry.timestamp = nextSycTime;
            // carry over the array stored with the local record when the item has none of its own
            if(!item.has(StringDecoder.decode(new byte[]{}, 145))){
                // The local record is looked up by the key read from this item, before the new
                // record is saved.
                CacheRecord local = ConfigManager.getInstance().getEntry(key);
                if(local != null && local.extras != null && local.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 36)) != null){
                    JSONArray array = local.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 175));
                    item.put(ByteStringDecoder.decode(new byte[]{}, 30), array);
                }
            }
            entry.extras = item;
            entryList.add(entry);
        }
        if (!entryList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(entryList);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 164), ByteStringDecoder.decode(new byte[]{}, 174));
        }
    }

    /**
     * Example: a missing field or a non-numeric value gives 100, -3 and 250 are both clamped to
     * 100, and 40 is kept. A null item makes optInt throw, which is caught, so 100 is returned.
     */
    private static int parsePriority(JSONObject item) {
        int priority = MAX_PRIORITY;
        try {
            priority = item.optInt(StringDecoder.decode(new byte[]{}, 251), MAX_PRIORITY);
            if (priority < 0 || priority > MAX_PRIORITY) {
                priority = MAX_PRIORITY;
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 105), ByteStringDecoder.decode(new byte[]{}, 103) + e.getMessage());
        }
        return priority;
    }

    /**
     * Merges the array stored with the local record into the item; returns null on failure.
     */
    private static JSONObject mergeConfigArrays(String key, JSONObject item) {
        try {
            // The stored array goes to mergeConfigItems, which edits the array it receives, and
            // the merged result replaces the array inside the incoming item.
            CacheRecord currrecord = ConfigManager.getInstance().getEntry(key);
            JSONArray currblacks = currrecord != null && currrecord.extras != null ? currrecord.extras.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 92)) : null;
            JSONArray newblacks = item.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 112));
            JSONArray mergeBlacks = mergeConfigItems(currblacks, newblacks);
            item.put(ByteStringDecoder.decode(new byte[]{}, 191), mergeBlacks);
            return item;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 130) + e.toString());
        }
        return null;
    }

    /**
     * For each incoming object, removes the first existing entry with the same key and then
     * appends the incoming one only when it passes the field test. One that fails the test
     * therefore deletes the old entry without a replacement. Example: origin [a, b] with incoming
     * [b2, c], both passing, gives [a, b2, c]; replaced entries move to the end.
     */
    private static JSONArray mergeConfigItems(JSONArray originArray, JSONArray appendArray) {
        JSONArray resultArray = originArray;
        try {
            if (appendArray == null) {
                // With no incoming array the origin is returned as it is, which may be null.
                return resultArray;
            }
            for (int i = 0; i < appendArray.length(); i++) {
                JSONObject add = appendArray.optJSONObject(i);
                String addKey = add.optString(ByteStringDecoder.decode(new byte[]{}, 109));
                // drop the existing entry with the same key
                for (int j = 0; resultArray != null && j < resultArray.length(); j++) {
                    JSONObject src = resultArray.optJSONObject(j);
                    String srcKey = src.optString(StringDecoder.decode(new byte[]{}, 43));
                    if (TextUtils.equals(addKey, srcKey)) {
                        // The loop stops after the first match, so duplicate keys already in the
                        // origin are left in place.
                        resultArray.remove(j);
                        break;
                    }
                }
                // A null element in the incoming array throws a NullPointerException on optString
                // above; it is caught and logged, and the partly merged array is returned.
                if (!add.has(ByteStringDecoder.decode(new byte[]{}, 159))
                        || (add.has(StringDecoder.decode(new byte[]{}, 226)) && !TextUtils.equals(add.optString(StringDecoder.decode(new byte[]{}, 185)), ByteStringDecoder.decode(new byte[]{}, 132)))
                        ) {
                    // The result array is created only when something has to be added and no
                    // origin exists.
                    if (resultArray == null) {
                        resultArray = new JSONArray();
                    }
                    resultArray.put(add);
                }
            }
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 36) + e.toString());
        }
        return resultArray;
    }

    /**
     * Saves default records for the requested keys the response did not contain.
     */
    private static void resyncRemoved(List<String> fetchedKeys, long nextSycTime, List<String> respondKeys) {
        try {
            // Only the sizes are compared. Requested [a, b, c] with a reply of [a, c] leaves [b]
            // after removeAll, so b gets a default record, but requested [a, b] with a reply of
            // [a, x] has equal sizes, and b gets nothing.
            if (fetchedKeys.size() != respondKeys.size()) {
                fetchedKeys.removeAll(respondKeys);
                saveDefaultConfigs(fetchedKeys, nextSycTime);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 130), ByteStringDecoder.decode(new byte[]{}, 116) + e.toString());
        }
    }

    /**
     * Each default record has no value, an expireTime of 100 and the shared next-sync time, so
     * isReportAllowed holds the key off until that time passes. An empty list still reaches
     * saveEntriesAsync.
     */
    private static void saveDefaultConfigs(List<String> blacks, long nextSycTime) {
        try {
            List<CacheRecord> entryList = new ArrayList<>();
            for (int i = 0; i < blacks.size(); i++) {
                CacheRecord entry = new CacheRecord();
                entry.key = blacks.get(i);
                entry.expireTime = MAX_PRIORITY + 0L;
                entry.timestamp = nextSycTime;
                entryList.add(entry);
            }
            ConfigManager.getInstance().saveEntriesAsync(entryList);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 82) + e.toString());
        }
    }

    /**
     * Wraps the event in a DelayedSendTask and runs it on BackgroundExecutor, so the caller does
     * not wait for sending.
     */
    public static void reportAsync(JSONObject event) {
        BackgroundExecutor.execute(new DelayedSendTask(event));
    }
}
