/*
 * Stores analytics events in a local SQLite table, with each event's JSON payload AES-encrypted,
 * and returns them in size-limited batches for upload. Callers reach the single instance through
 * getInstance or init. save posts an EventSaveTask to BackgroundWorker, and insertFrom gives
 * static access to the private insert. loadRecords gathers decrypted JSON into a PendingRequest,
 * and deleteByIds later removes the sent rows by id. Both writes update UploadGate: a stored row
 * clears the pause flag, and a deletion sets it exactly when the table ends up empty.
 */
package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.config2.AesCipher;
import com.xiaomi.onetrack.config2.Base64Util;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;

import protection.strings.strings.codec.codec.StringDecoder;
import protection.strings.strings.codec.codec.ByteStringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase {
    /**
     * Batch ceiling counted in characters of decrypted JSON. loadRecords checks it after adding
     * each row, so a batch can go past it by up to one event.
     */
    private static final int MAX_BATCH_CHARS = 307200;
    /**
     * Byte limit on an encrypted payload (200 * 1024 = 204800). insert logs and drops any larger
     * event instead of storing it.
     */
    private static final int MAX_BLOB_SIZE = 200 * 1024;
    private static final int MAX_RECORD_COUNT = 300;
    private static final int MAX_RETRY_COUNT = 7;
    /**
     * Lazily created singleton. init builds it under double-checked locking on the class.
     */
    private static EventDatabase instance;
    /**
     * One receiver shared by every registration. registerReceivers passes it to the context each
     * time init runs.
     */
    private static BroadcastReceiver receiver = new TaskHost();
    private DatabaseHelper helper;
    private static final boolean DEBUG = false;
    private static final String LABEL = StringDecoder.decode(new byte[]{}, 122);
    private static final String SECONDARY_LABEL = ByteStringDecoder.decode(new byte[]{}, 112);

    /**
     * Opens the event database at schema version 1. onCreate runs one creation statement, and
     * onUpgrade is empty.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_A = null;
        public static final String COLUMN_B = null;
        public static final String COLUMN_C = null;
        public static final String COLUMN_D = null;
        public static final String COLUMN_E = null;
        public static final String COLUMN_F = null;
        public static final String COLUMN_G = null;
        public static final String COLUMN_H = null;
        public static final String COLUMN_I = null;
        private static final int DATABASE_VERSION = 1;
        private static final String UNUSED_NAME = null;

        public DatabaseHelper(Context context) {
            super(context, StringDecoder.decode(new byte[]{}, 117), null, 1);
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onCreate(SQLiteDatabase database) {
            database.execSQL(ByteStringDecoder.decode(new byte[]{}, 222));
        }

        @Override // android.database.sqlite.SQLiteOpenHelper
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        }
    }

    /**
     * Static accessor for the helper, the same object that insert and deleteByIds synchronize on.
     */
    public static DatabaseHelper getHelper(EventDatabase eventDatabase) {
        return eventDatabase.helper;
    }

    /**
     * Registers the shared receiver for two actions. It runs on every init call, not only the
     * first.
     */
    private static void registerReceivers(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 55));
        intentFilter.addAction(ByteStringDecoder.decode(new byte[]{}, 122));
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Private, so instances come only from init. Construction also queues the expired-data
     * cleanup.
     */
    private EventDatabase() {
        this.helper = new DatabaseHelper(AppContext.getContext());
        registerCallback();
    }

    /**
     * Removes every row. loadRecords calls this when a row is too large for the cursor to read, so
     * that one blob cannot block all later loads. Errors are printed and swallowed.
     */
    private void deleteAll() {
        try {
            this.helper.getWritableDatabase().delete(ByteStringDecoder.decode(new byte[]{}, 238), null, null);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 122));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row count read through a readable database. It feeds debug logs and the upload pause flag.
     */
    public long count() {
        return DatabaseUtils.queryNumEntries(this.helper.getReadableDatabase(), ByteStringDecoder.decode(new byte[]{}, 231));
    }

    public static void insertFrom(EventDatabase eventDatabase, EventPayload eventPayload) {
        eventDatabase.insert(eventPayload);
    }

    /**
     * Falls back to init with the application context, so the first call also registers the
     * receiver.
     */
    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    /**
     * Holds the helper's monitor, the same one deleteByIds takes, so an insert and a deletion
     * never interleave. Invalid payloads are logged and skipped before the database is opened.
     */
    private void insert(EventPayload eventPayload) {
        synchronized (this.helper) {
            if (!eventPayload.isValid()) {
                Logger.warn(StringDecoder.decode(new byte[]{}, 85), ByteStringDecoder.decode(new byte[]{}, 2) + eventPayload.getCategory());
                return;
            }
            SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(StringDecoder.decode(new byte[]{}, 164), eventPayload.getEventName());
            contentValues.put(StringDecoder.decode(new byte[]{}, 175), eventPayload.getEventId());
            contentValues.put(ByteStringDecoder.decode(new byte[]{}, 12), eventPayload.getCategory());
            contentValues.put(StringDecoder.decode(new byte[]{}, 168), Integer.valueOf(eventPayload.getPriority()));
            contentValues.put(StringDecoder.decode(new byte[]{}, 30), Long.valueOf(System.currentTimeMillis()));
            // The size check below applies to the encrypted bytes, not to the JSON text.
            byte[] encrypt = encrypt(eventPayload.getPayload().toString());
            if (encrypt.length > MAX_BLOB_SIZE) {
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 63), ByteStringDecoder.decode(new byte[]{}, 128));
            } else {
                contentValues.put(ByteStringDecoder.decode(new byte[]{}, 107), encrypt);
                long insert = writableDatabase.insert(ByteStringDecoder.decode(new byte[]{}, 241), null, contentValues);
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 32) + insert);
                // SQLiteDatabase.insert returns -1 on failure. Only a stored row updates the event
                // time and reopens uploads.
                if (insert != -1) {
                    if (Logger.debugEnabled) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 95) + count());
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    // For one specific category, the insertion time is also saved in preferences.
                    if (StringDecoder.decode(new byte[]{}, 150).equals(eventPayload.getCategory())) {
                        ConfigPrefs.saveEventTime(currentTimeMillis);
                    }
                    UploadGate.setPaused(false);
                }
            }
        }
    }

    /**
     * Double-checked locking keeps racing threads to one instance. Receiver registration sits
     * outside the lock and repeats on every call.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceivers(context);
    }

    /**
     * Returns at once, and the write happens on the background worker. The method is synchronized
     * on this, not on the helper, so it only orders the posting.
     */
    public synchronized void save(EventPayload eventPayload) {
        BackgroundWorker.post(new EventSaveTask(this, eventPayload));
    }

    /**
     * Returns null if the table is empty, if the first row's priority is above threshold, if no
     * row parses, or on any error. Example: with threshold 1, a first row at priority 2 returns
     * null at once, while priority 0 lets reading go on.
     */
    public PendingRequest loadRecords(int threshold) {
        Cursor cursor = null;
        try {
            // The threshold check looks only at the first row, so it depends on the ordering this
            // query requests.
            cursor = this.helper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, 232), null, null, null, null, null, ByteStringDecoder.decode(new byte[]{}, 64));
            int idIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 72));
            int textIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 184));
            cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 107));
            cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 156));
            int levelIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 67));
            int payloadIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 175));
            int timeIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 49));
            JSONArray events = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            boolean checkFirst = true;
            int count = 0;
            int totalChars = 0;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idIndex);
                cursor.getLong(timeIndex);
                cursor.getString(textIndex);
                byte[] blob = cursor.getBlob(payloadIndex);
                // Decryption runs outside the inner try, so a failure here reaches the outer catch
                // and drops the whole batch. A null blob leaves json null, and the JSONObject
                // constructor below then throws for that row.
                String json = blob != null ? decrypt(blob) : null;
                // only the first row's level is compared against the threshold
                if (checkFirst) {
                    int level = cursor.getInt(levelIndex);
                    if (level > threshold) {
                        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 239), ByteStringDecoder.decode(new byte[]{}, 241) + threshold + ByteStringDecoder.decode(new byte[]{}, 173) + level);
                        return null;
                    }
                    checkFirst = false;
                }
                // a row that cannot be read is left out of the batch
                try {
                    // The id is added only after a successful parse. A skipped row is therefore
                    // not deleted by deleteByIds and stays in the table.
                    JSONObject event = new JSONObject(json);
                    events.put(event);
                    ids.add(Long.valueOf(id));
                    count++;
                    totalChars += json.length();
                } catch (Exception e) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 238), e);
                }
                // stop once the batch has reached its size limit
                if (totalChars >= MAX_BATCH_CHARS) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 47) + totalChars);
                    break;
                }
            }
            // The final flag is true when the cursor ran past the last row. After a stop at the
            // size limit, it is instead set from the priority of the row the cursor rests on,
            // which is the last row added.
            if (ids.size() > 0) {
                boolean isAfterLast = cursor.isAfterLast();
                if (isAfterLast) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 113));
                } else {
                    isAfterLast = cursor.getInt(levelIndex) > threshold;
                }
                return new PendingRequest(events, count, ids, isAfterLast);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 33), e);
            deleteAll();
            return null;
        } catch (Exception e) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 122), "", e);
            return null;
        } finally {
            // Runs on every path, including the early null return inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Called from the constructor, so cleanup is queued once per instance.
     */
    public void registerCallback() {
        BackgroundWorker.post(new ExpiredDataCleanTask(this));
    }

    /**
     * Builds a single where clause from fixed prefix text, the ids joined by a separator, and
     * fixed suffix text. Returns the number of rows deleted, or 0 for a null or empty list or on
     * error.
     */
    public int deleteByIds(ArrayList<Long> arrayList) {
        int delete;
        synchronized (this.helper) {
            if (arrayList != null) {
                if (arrayList.size() != 0) {
                    try {
                        SQLiteDatabase writableDatabase = this.helper.getWritableDatabase();
                        // Capacity estimate: digits of the first id plus one, times the number of
                        // ids, plus 16. Example: three ids starting with 12345 give (5 + 1) * 3 +
                        // 16 = 34.
                        StringBuilder sb = new StringBuilder((Long.toString(arrayList.get(0).longValue()).length() + 1) * arrayList.size() + 16);
                        sb.append(ByteStringDecoder.decode(new byte[]{}, 60));
                        sb.append(ByteStringDecoder.decode(new byte[]{}, 82));
                        sb.append(arrayList.get(0));
                        int size = arrayList.size();
                        for (int i = 1; i < size; i++) {
                            sb.append(StringDecoder.decode(new byte[]{}, 29));
                            sb.append(arrayList.get(i));
                        }
                        sb.append(StringDecoder.decode(new byte[]{}, 214));
                        delete = writableDatabase.delete(StringDecoder.decode(new byte[]{}, 74), sb.toString(), null);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 6), ByteStringDecoder.decode(new byte[]{}, 149) + delete);
                        // Recounts after deleting. An empty table pauses uploads, and any
                        // remaining rows unpause them.
                        long count = getInstance().count();
                        UploadGate.setPaused(count == 0);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 7) + count);
                        return delete;
                    } catch (Exception e) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 86) + e);
                        return 0;
                    }
                }
            }
            return 0;
        }
    }

    /**
     * The AES key is the bytes of the MD5 hex of Base64Util's seed, which is the same derivation
     * decrypt uses. getBytes uses the platform default charset.
     */
    public static byte[] encrypt(String str) {
        String key = HashUtils.md5Hex(Base64Util.getKeySeed());
        byte[] encrypt = AesCipher.encrypt(str.getBytes(), key.getBytes());
        return encrypt;
    }

    /**
     * Mirrors encrypt. The plaintext string is built with the default charset.
     */
    public static String decrypt(byte[] data) {
        String seed = Base64Util.getKeySeed();
        return new String(AesCipher.decrypt(data, HashUtils.md5Hex(seed).getBytes()));
    }

}
