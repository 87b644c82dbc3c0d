/*
 * Keeps configuration records in an SQLite table and caches them in memory by key, serving typed
 * lookups from that cache. Writes go through writeEntries, which updates or inserts each record in
 * one transaction and marks its key stale. Reads go through getEntry or findConfigItem, which
 * reload a key through refresh when it is missing or stale. refresh runs a RecordQueryTask on
 * BackgroundWorker and waits up to five seconds, so a read can block for that long. The two maps
 * are concurrent because writes and reads may come from BackgroundWorker and from caller threads.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.config.BackgroundWorker;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.util.Logger;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2;
import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {

    private static final int MAX_PERCENT = 100;
    private static final String TAG = null;

    /**
     * Last record loaded for each key, filled only by refresh and only with non-null results.
     */
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap<>();
    /**
     * TRUE after a write for that key and FALSE after a successful reload; a key with no flag
     * counts as not stale, so only a missing record triggers a reload.
     */
    private ConcurrentHashMap<String, Boolean> staleFlags = new ConcurrentHashMap<>();
    private EventDatabaseHelper dbHelper;

    /**
     * Reads the context when the holder is first initialised, so it uses whatever AppContext
     * returns at that moment.
     */
    private ConfigManager() {
        Context context = AppContext.getContext();
        this.dbHelper = new EventDatabaseHelper(context);
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which the JVM does
     * once and thread-safely, on the first getInstance call.
     */
    public static class InstanceHolder {

        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Static accessor so helper tasks that are handed the manager can reach its database helper.
     */
    public static EventDatabaseHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Upsert of every record in one transaction: if a step throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch, though keys already handled stay
     * flagged stale and will simply reload.
     */
    private void writeEntries(List<CacheRecord> items) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();
            database.beginTransaction();
            // Selection clause with one bound argument, the record key, shared by the count and
            // the update.
            String keyClause = iIi1ii1i_2.ii1IiiI(new byte[]{}, 113);
            for (CacheRecord record : items) {
                ContentValues cv = new ContentValues();
                cv.put(ii1IiiI.ii1IiiI(new byte[]{}, 148), record.key);
                cv.put(ii1IiiI.ii1IiiI(new byte[]{}, 167), record.timestamp);
                // Extras and value are only put when non-null, so on an update a null leaves the
                // stored column as it was.
                if (record.extras != null) {
                    cv.put(iIi1ii1i_2.ii1IiiI(new byte[]{}, 220), record.extras.toString());
                }
                if (record.value != null) {
                    cv.put(ii1IiiI.ii1IiiI(new byte[]{}, 231), record.value);
                }
                String tableName = iIi1ii1i_2.ii1IiiI(new byte[]{}, 119);
                // Counting rows for the key picks update or insert, so a key maps to one row as
                // long as all writes come through here.
                if (DatabaseUtils.queryNumEntries(database, tableName, keyClause, new String[]{record.key}) > 0) {
                    int rows = database.update(ii1IiiI.ii1IiiI(new byte[]{}, 179), cv, keyClause, new String[]{record.key});
                    Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 178), iIi1ii1i_2.ii1IiiI(new byte[]{}, 245) + rows);
                } else {
                    long id = database.insert(ii1IiiI.ii1IiiI(new byte[]{}, 191), null, cv);
                    Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 6), iIi1ii1i_2.ii1IiiI(new byte[]{}, 49) + id);
                }
                // Flags the key so the next read reloads it from the table instead of serving the
                // old cached record.
                this.staleFlags.put(record.key, Boolean.TRUE);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 203), ii1IiiI.ii1IiiI(new byte[]{}, 39), e);
        } finally {
            if (database != null) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 41), iIi1ii1i_2.ii1IiiI(new byte[]{}, 17) + e);
                }
            }
        }
    }

    public static void saveEntries(ConfigManager manager, List<CacheRecord> items) {
        manager.writeEntries(items);
    }

    /**
     * The list is read later on the worker thread, so callers should not change it after this
     * call.
     */
    public void saveEntriesAsync(final List<CacheRecord> items) {
        BackgroundWorker.post(new Runnable() {
            @Override
            public void run() {
                writeEntries(items);
            }
        });
    }

    /**
     * Returns the first element of the record's config array whose matching string field equals
     * key, or null when either argument is empty, nothing matches, or any step throws, such as an
     * array element that is not an object.
     */
    private JSONObject findConfigItem(String scenario, String key) {
        if (!TextUtils.isEmpty(scenario) && !TextUtils.isEmpty(key)) {
            try {
                CacheRecord record = this.entries.get(scenario);
                // Reloads when the record is absent or flagged stale; if the reload fails, the old
                // record, possibly null, is used.
                if (record == null || this.staleFlags.containsKey(scenario) && this.staleFlags.get(scenario)) {
                    this.refresh(scenario);
                }

                record = this.entries.get(scenario);
                if (record != null && record.extras != null) {
                    JSONObject configList = record.extras;
                    JSONArray configs = configList.optJSONArray(ii1IiiI.ii1IiiI(new byte[]{}, 182));
                    if (configs != null) {
                        for (int i = 0; i < configs.length(); ++i) {
                            JSONObject config = configs.getJSONObject(i);
                            if (TextUtils.equals(key, config.optString(ii1IiiI.ii1IiiI(new byte[]{}, 118)))) {
                                if (Logger.debug) {
                                    Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 111),
                                            ii1IiiI.ii1IiiI(new byte[]{}, 13)
                                                    + (config != null ? config.toString() : ""));
                                }
                                return config;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 244), ii1IiiI.ii1IiiI(new byte[]{}, 236) + e.toString());
                return null;
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * A present field that is missing or not convertible makes getBoolean throw, which is caught
     * and turned into defaultValue; getString, getInt, getLong and getDouble follow the same
     * pattern.
     */
    public boolean getBoolean(String scenario, String key, String field, boolean defaultValue) {
        try {
            JSONObject o = this.findConfigItem(scenario, key);
            // 配置不存在，直接使用默认值
            if (o == null) {
                Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 200), iIi1ii1i_2.ii1IiiI(new byte[]{}, 71));
                return defaultValue;
            }
            return o.getBoolean(field);
        } catch (Exception e) {
            Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 163), ii1IiiI.ii1IiiI(new byte[]{}, 39) + e.toString());
        }
        return defaultValue;
    }

    public String getString(String scenario, String key, String field, String defaultValue) {
        try {
            JSONObject o = this.findConfigItem(scenario, key);
            if (o == null) {
                Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 4), ii1IiiI.ii1IiiI(new byte[]{}, 3));
                return defaultValue;
            }
            return o.getString(field);
        } catch (Exception e) {
            Logger.e(ii1IiiI.ii1IiiI(new byte[]{}, 40), ii1IiiI.ii1IiiI(new byte[]{}, 210) + e.toString());
        }
        return defaultValue;
    }

    public int getInt(String scenario, String key, String field, int defaultValue) {
        try {
            JSONObject o = this.findConfigItem(scenario, key);
            if (o == null) {
                Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 71), ii1IiiI.ii1IiiI(new byte[]{}, 26));
                return defaultValue;
            }
            return o.getInt(field);
        } catch (Exception e) {
            Logger.e(ii1IiiI.ii1IiiI(new byte[]{}, 220), iIi1ii1i_2.ii1IiiI(new byte[]{}, 241) + e.toString());
            return defaultValue;
        }
    }

    public long getLong(String scenario, String key, String field, long defaultValue) {
        try {
            JSONObject o = this.findConfigItem(scenario, key);
            if (o == null) {
                Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 243), ii1IiiI.ii1IiiI(new byte[]{}, 233));
                return defaultValue;
            }
            return o.getLong(field);
        } catch (Exception e) {
            Logger.e(ii1IiiI.ii1IiiI(new byte[]{}, 247), ii1IiiI.ii1IiiI(new byte[]{}, 127) + e.toString());
        }
        return defaultValue;
    }

    public double getDouble(String scenario, String key, String field, double defaultValue) {
        try {
            JSONObject o = this.findConfigItem(scenario, key);
            if (o == null) {
                Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 53), iIi1ii1i_2.ii1IiiI(new byte[]{}, 54));
                return defaultValue;
            }
            return o.getDouble(field);
        } catch (Exception e) {
            Logger.e(ii1IiiI.ii1IiiI(new byte[]{}, 138), iIi1ii1i_2.ii1IiiI(new byte[]{}, 60) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Empty string when the record or its extras are absent.
     */
    public String getSource(String scenario) {
        CacheRecord item = this.getEntry(scenario);
        if (item != null && item.extras != null) {
            return item.extras.optString(iIi1ii1i_2.ii1IiiI(new byte[]{}, 89));
        }
        return "";
    }

    // 默认返回100
    public long getRate(String scenario, String key) {
        // An empty scenario short-circuits to 100 without touching the cache.
        if (TextUtils.isEmpty(scenario)) {
            return MAX_PERCENT;
        }
        try {
            // Only a missing record is reloaded here; a stale one is reloaded inside getInt
            // through findConfigItem.
            if (this.entries.get(scenario) == null) {
                this.refresh(scenario);
            }
            if (this.entries.get(scenario) != null) {
                // The -1 default marks a config or field that is absent; a stored -1 is treated
                // the same way.
                int percent = this.getInt(scenario, key, iIi1ii1i_2.ii1IiiI(new byte[]{}, 49), -1);
                if (percent == -1) { // 配置不存在，返回过期时间
                    CacheRecord record = this.entries.get(scenario);
                    if (record != null) {
                        Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 209), iIi1ii1i_2.ii1IiiI(new byte[]{}, 148) + record.expireTime);
                        return record.expireTime;
                    }
                }
                Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 253), ii1IiiI.ii1IiiI(new byte[]{}, 28) + percent);
                // The percent is returned as stored, with no clamping to 0..100 as parsePercent
                // does.
                return percent;
            }

        } catch (Exception e) {
            Logger.e(ii1IiiI.ii1IiiI(new byte[]{}, 32), ii1IiiI.ii1IiiI(new byte[]{}, 151) + e.toString());
        }
        // Reached when the record is still absent after refresh or any step threw.
        Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 112), ii1IiiI.ii1IiiI(new byte[]{}, 117));
        return MAX_PERCENT;
    }

    // 直接获取数值配置
    public int getIntConfig(String key) {
        CacheRecord item = this.getEntry(key);
        if (item != null && item.extras != null) {
            // optInt yields 0 when the field is missing or not numeric, the same as when there is
            // no record.
            return item.extras.optInt(iIi1ii1i_2.ii1IiiI(new byte[]{}, 251));
        }
        return 0;
    }

    /**
     * Empty string only when no record exists; a record with a null value returns null.
     */
    public String getValue(String key) {
        CacheRecord item = this.getEntry(key);
        if (item != null) {
            return item.value;
        }
        return "";
    }

    /**
     * Central cached read: empty keys return null with no reload, a reload failure is logged and
     * the current cache entry, possibly null, is returned.
     */
    public CacheRecord getEntry(String key) {
        Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 218), ii1IiiI.ii1IiiI(new byte[]{}, 10) + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 137),
                iIi1ii1i_2.ii1IiiI(new byte[]{}, 74) + this.staleFlags
                        + ii1IiiI.ii1IiiI(new byte[]{}, 75) + (String.valueOf(this.entries.get(key))));
        try {
            CacheRecord record = this.entries.get(key);
            if (record == null || this.staleFlags.containsKey(key) && this.staleFlags.get(key)) { // 缓存中没有该数据或数据已更新
                this.refresh(key);
            }
        } catch (Exception e) {
            Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 144), iIi1ii1i_2.ii1IiiI(new byte[]{}, 20) + e.getMessage());
        }
        return this.entries.get(key);
    }

    /**
     * Runs a DeleteEventTask for the key on BackgroundWorker and blocks with no timeout until it
     * finishes; failures and interruption are only printed.
     */
    public void loadBlocking(String key) {
        Runnable clearTask = new DeleteEventTask(this, key);
        // The null result just lets get() signal completion of a Runnable.
        FutureTask<Boolean> task = new FutureTask<>(clearTask, null);
        BackgroundWorker.post(task);
        try {
            task.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking reload of one key: on timeout, failure or a null result the cache and stale flag
     * stay unchanged, so the next read will try again.
     */
    public void refresh(String scenario) {
        Callable<CacheRecord> task = new RecordQueryTask(this, scenario);
        FutureTask<CacheRecord> queryTask = new FutureTask<>(task);
        BackgroundWorker.post(queryTask);

        try {
            // Waits at most five seconds; TimeoutException lands in the catch below while the task
            // may still run on the worker.
            CacheRecord record = queryTask.get(5, TimeUnit.SECONDS);
            if (record != null) {
                this.entries.put(scenario, record);
                // Clears the stale flag only after the fresh record is stored, so a reader never
                // sees FALSE with the old record.
                this.staleFlags.put(scenario, Boolean.FALSE);
                if (Logger.debug) {
                    Logger.d(iIi1ii1i_2.ii1IiiI(new byte[]{}, 164), ii1IiiI.ii1IiiI(new byte[]{}, 104) + scenario
                            + iIi1ii1i_2.ii1IiiI(new byte[]{}, 70) + record.toString());
                }
            }
        } catch (Exception e) {
            Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 128), iIi1ii1i_2.ii1IiiI(new byte[]{}, 76) + e.toString());
        }
    }

    /**
     * True only when the record has the field and it reads as true; a missing record, extras or
     * field gives false.
     */
    public boolean hasBoolean(String key, String field) {
        try {
            CacheRecord record = this.getEntry(key);
            if (record != null && record.extras != null && record.extras.has(field)) {
                return record.extras.optBoolean(field);
            }
        } catch (Exception e) {
            Logger.e(iIi1ii1i_2.ii1IiiI(new byte[]{}, 81), iIi1ii1i_2.ii1IiiI(new byte[]{}, 226) + e.toString());
        }
        return false;
    }

    public static int readPercent(JSONObject scenario) {
        return parsePercent(scenario);
    }

    /**
     * Reads the percent with 100 as fallback and clamps anything outside 0..100 back to 100: 30
     * stays 30, 150 and -5 both become 100, a missing field gives 100.
     */
    private static int parsePercent(JSONObject configuration) {
        int percent = MAX_PERCENT;
        try {
            percent = configuration.optInt(iIi1ii1i_2.ii1IiiI(new byte[]{}, 100), MAX_PERCENT);
            if (percent < 0 || percent > MAX_PERCENT) {
                percent = MAX_PERCENT;
            }
        } catch (Exception e) {
            Logger.d(ii1IiiI.ii1IiiI(new byte[]{}, 137),
                    iIi1ii1i_2.ii1IiiI(new byte[]{}, 214) + e.getMessage());
        }
        return percent;
    }
}
