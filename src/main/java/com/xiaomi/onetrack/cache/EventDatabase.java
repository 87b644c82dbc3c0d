/*
 * Stores tracked events in a SQLite table and hands them out in batches for upload. Events enter
 * through addEvent, which queues an InsertTask on BackgroundExecutor; that path ends in insert and
 * insertRecord. queryEvents filters rows with shouldUpload and returns up to MAX_QUERY_COUNT of
 * them in an EventBatch. After an upload attempt, deleteEvents removes rows and updateRetryCount
 * runs one statement per id, while removeFailedEvents deletes rows matched by a selection bound to
 * MAX_RETRY_COUNT. queryEvents, removeFailedEvents, insertRecord, deleteEvents and
 * updateRetryCount all synchronize on the one dbHelper object, so their work never overlaps.
 */
package com.xiaomi.onetrack.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.schedule.EventBatch;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import strings.cipher.cipher.codec.codec.StringDecoder;
import strings.cipher.cipher.codec.codec.ByteStringDecoder;

import java.util.ArrayList;

/**
 * SQLite 事件持久化存储层。
 */
public class EventDatabase {
    private static final String TAG = null;
    private static final String TABLE_NAME = null;

    private static final int MAX_DB_SIZE = 200 * 1024;      // 200K
    /**
     * Used in two places: shouldUpload stops returning true once a row's retry count reaches 4,
     * and removeFailedEvents binds this value as its selection argument.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int MAX_AGE_DAYS = 7;
    /**
     * Only rows that pass shouldUpload count toward this cap, so a single scan may read far more
     * than 100 rows.
     */
    private static final int MAX_QUERY_COUNT = 100;
    private static final int EXPIRE_SECONDS = 5 * 60;

    /**
     * Created once by init under the class lock; getInstance calls init on first use.
     */
    private static EventDatabase instance;
    /**
     * Opens the database and also serves as the lock for every synchronized block in this class.
     */
    private final DatabaseHelper dbHelper;

    /**
     * The context comes from AppContext, not from the argument given to init.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        this.dbHelper = new DatabaseHelper(context);
        // Only queues a CacheCleaner holding this instance, so the constructor returns before any
        // cleanup runs.
        scheduleInit();  // 只做 schedule，不阻塞
    }

    /**
     * Static bridge to the private insertRecord. It returns the new row id, or -1 when the record
     * is invalid or the write fails.
     */
    public static long insert(EventDatabase db, EventRecord record) {
        return db.insertRecord(record);
    }

    /**
     * A null where clause deletes every row. This method takes no lock of its own; its shown
     * caller, queryEvents, already holds dbHelper. Failures are printed and swallowed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(StringDecoder.decode(new byte[]{}, 27), null, null);
            Logger.debug(StringDecoder.decode(new byte[]{}, 212), ByteStringDecoder.decode(new byte[]{}, 174));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询当前可上传的事件，每次最多 MAX_QUERY_COUNT 条。
     */
    public EventBatch queryEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                // A null projection returns all columns, and there is no selection, so eligibility
                // is decided row by row in Java rather than in SQL.
                cursor = dbHelper.getReadableDatabase().query(ByteStringDecoder.decode(new byte[]{}, 68),
                        null, null, null, null, null, ByteStringDecoder.decode(new byte[]{}, 40));
                int idIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 45));
                cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 145));
                cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 15));
                int eventNameIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 120));
                int timestampIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 217));
                int dataIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 255));
                int retryIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 141));
                ArrayList<EventRecord> records = new ArrayList<>();
                long now = System.currentTimeMillis();
                int count = 0;
                // Rows rejected by shouldUpload are skipped without counting toward the limit.
                while (cursor.moveToNext()) {
                    int retryCount = cursor.getInt(retryIndex);
                    long timestamp = cursor.getLong(timestampIndex);
                    if (shouldUpload(now, timestamp, retryCount)) {
                        int id = cursor.getInt(idIndex);
                        String data = cursor.getString(dataIndex);
                        EventRecord record = new EventRecord();
                        record.setData(data);
                        record.setEventName(cursor.getString(eventNameIndex));
                        record.setId(id);
                        record.setTimestamp(timestamp);
                        record.setRetryCount(retryCount);
                        records.add(record);
                        count++;
                        // Breaking here leaves the cursor on the 100th accepted row, so
                        // isAfterLast is false and the batch reports more data. That is true even
                        // when this row was the last one; in that case the next call returns an
                        // empty batch with noMore true.
                        if (count >= MAX_QUERY_COUNT) {
                            break;
                        }
                    }
                }
                // 没有取到事件或游标已读完时，表示没有更多数据
                boolean noMore;
                // Example: 30 rows of which 5 pass the filter. The loop runs to the end, the
                // cursor is after the last row, and the result is count 5 with noMore true. With
                // no accepted rows, noMore is true whatever the cursor state.
                if (records.size() > 0) {
                    Logger.debug(StringDecoder.decode(new byte[]{85, 49, 124, 19, 125, 20, 96, 15, 125, 48, 81, 63, 94, 57, 92, 46}, 20),
                            StringDecoder.decode(new byte[]{}, 182) + records.size());
                    if (cursor.isAfterLast()) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 232), ByteStringDecoder.decode(new byte[]{}, 212));
                        noMore = true;
                    } else {
                        noMore = false;
                    }
                } else {
                    noMore = true;
                }
                return new EventBatch(count, records, noMore);
            } catch (SQLiteBlobTooBigException e) {
                Logger.errorWithCause(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 47), e);
                clearAll();
                return null;
            } catch (Exception e) {
                Logger.debugWithCause(ByteStringDecoder.decode(new byte[]{}, 14), "", e);
                return null;
            } finally {
                // Closing in finally releases the cursor on the success path and on both failure
                // paths.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Also called by the constructor; each call queues another CacheCleaner.
     */
    public void scheduleInit() {
        BackgroundExecutor.execute(new CacheCleaner(this));
    }

    /**
     * 删除重试次数达到上限的事件。
     */
    public void removeFailedEvents() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = ByteStringDecoder.decode(new byte[]{}, 197);
                // MAX_RETRY_COUNT is bound as the string "4", so the selection sees it as a bound
                // argument.
                String[] selectionArgs = {Long.toString(MAX_RETRY_COUNT)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 52),
                        new String[]{}, selection, selectionArgs, null, null,
                        ByteStringDecoder.decode(new byte[]{}, 222));
                // The query only checks whether any row matches; the delete reuses the same
                // selection and arguments. Errors are logged at info level and swallowed.
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(StringDecoder.decode(new byte[]{}, 20), selection, selectionArgs);
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 13),
                            ByteStringDecoder.decode(new byte[]{}, 142) + deleted);
                }
                // The extra count query runs only when Logger.DEBUG is set.
                if (Logger.DEBUG) {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 15),
                            StringDecoder.decode(new byte[]{}, 132) + getEventCount());
                }
            } catch (Exception e) {
                Logger.info(StringDecoder.decode(new byte[]{}, 11),
                        StringDecoder.decode(new byte[]{}, 138) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries without taking the dbHelper lock; callers
     * inside this class already hold it.
     */
    public long getEventCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                StringDecoder.decode(new byte[]{}, 12));
    }

    /**
     * The returned helper is the same object the synchronized methods lock on.
     */
    public static DatabaseHelper getDbHelper(EventDatabase db) {
        return db.dbHelper;
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            init(AppContext.getContext());
        }
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
    }

    /**
     * Returns at once, and the insert runs later on the background executor. If queuing throws
     * anything, the event is dropped and only a debug message is logged.
     */
    public void addEvent(EventPayload payload) {
        try {
            BackgroundExecutor.execute(new InsertTask(this, payload));
        } catch (Throwable e) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 190),
                    ByteStringDecoder.decode(new byte[]{}, 202) + e.getMessage());
        }
    }

    /**
     * Invalid records return -1 before the database is opened. Only five columns are set, so the
     * id and retry count take whatever values the table gives a new row.
     */
    private long insertRecord(EventRecord record) {
        synchronized (dbHelper) {
            try {
                if (!record.isValid()) {
                    Logger.warn(ByteStringDecoder.decode(new byte[]{}, 3),
                            StringDecoder.decode(new byte[]{}, 77) + record.getEventName());
                    return -1L;
                }
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(new byte[]{}, 9), record.getAppId());
                values.put(StringDecoder.decode(new byte[]{}, 156), record.getPackageName());
                values.put(ByteStringDecoder.decode(new byte[]{}, 148), record.getEventName());
                values.put(ByteStringDecoder.decode(new byte[]{}, 74), Long.valueOf(record.getTimestamp()));
                values.put(ByteStringDecoder.decode(new byte[]{}, 225), record.getData());
                // SQLiteDatabase.insert returns -1 on a failed insert. Combined with the catch
                // below, callers cannot tell a rejected record from a failed write.
                long rowId = db.insert(ByteStringDecoder.decode(new byte[]{}, 47), null, values);
                Logger.debug(StringDecoder.decode(new byte[]{126, 26, 87, 56, 86, 63, 75, 36, 86, 27, 122, 20, 117, 18, 119, 5}, 63),
                        ByteStringDecoder.decode(new byte[]{}, 97) + rowId);
                if (Logger.DEBUG) {
                    Logger.debug(StringDecoder.decode(new byte[]{-33, -69, -10, -103, -9, -98, -22, -123, -9, -70, -37, -75, -44, -77, -42, -92}, 158),
                            StringDecoder.decode(new byte[]{}, 50) + getEventCount());
                }
                return rowId;
            } catch (Throwable e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 190),
                        ByteStringDecoder.decode(new byte[]{}, 65) + e.getMessage());
                return -1L;
            }
        }
    }

    /**
     * A null or empty list returns 0 without opening the database. Exceptions are logged and also
     * yield 0.
     */
    public int deleteEvents(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // A size hint only; StringBuilder grows if ids have more digits than the
                    // first. Example with ids [7, 12, 305]: (1 + 1) * 3 + 16 = 22.
                    int capacity = (Long.toString(ids.get(0).intValue()).length() + 1) * ids.size() + 16;
                    StringBuilder builder = new StringBuilder(capacity);
                    // The clause is built from a fixed prefix, the first id, a separator before
                    // each later id, and a closing piece. Ids are Integers appended as numbers, so
                    // delete gets no selection arguments.
                    builder.append(ByteStringDecoder.decode(new byte[]{}, 149));
                    builder.append(StringDecoder.decode(new byte[]{}, 17));
                    builder.append(ids.get(0));
                    int size = ids.size();
                    // Starts at 1 because the first id was appended before the loop, so separators
                    // fall only between ids.
                    for (int index = 1; index < size; index++) {
                        builder.append(ByteStringDecoder.decode(new byte[]{}, 187));
                        builder.append(ids.get(index));
                    }
                    builder.append(StringDecoder.decode(new byte[]{}, 219));
                    int deleted = db.delete(StringDecoder.decode(new byte[]{}, 39), builder.toString(), null);
                    Logger.debug(StringDecoder.decode(new byte[]{}, 6),
                            ByteStringDecoder.decode(new byte[]{}, 88) + deleted);
                    if (Logger.DEBUG) {
                        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 172),
                                ByteStringDecoder.decode(new byte[]{}, 220) + getEventCount());
                    }
                    // The number of rows delete actually removed, which can be smaller than
                    // ids.size() if some ids are no longer present.
                    return deleted;
                } catch (Exception e) {
                    Logger.error(ByteStringDecoder.decode(new byte[]{}, 208),
                            ByteStringDecoder.decode(new byte[]{}, 164) + e);
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * 在一个事务中逐条更新给定 id 的事件。
     */
    public void updateRetryCount(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null && ids.size() > 0) {
                    StringDecoder.decode(new byte[]{}, 204);
                    SQLiteDatabase db = null;
                    try {
                        // One formatted statement runs per id inside a single transaction, so
                        // either every update commits or none does.
                        db = dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        for (Integer id : ids) {
                            int value = id;
                            db.execSQL(String.format(ByteStringDecoder.decode(new byte[]{}, 39),
                                    ByteStringDecoder.decode(new byte[]{}, 82),
                                    StringDecoder.decode(new byte[]{}, 3),
                                    StringDecoder.decode(new byte[]{}, 171),
                                    ByteStringDecoder.decode(new byte[]{}, 198),
                                    Integer.valueOf(value)));
                        }
                        // Marks the transaction as successful only after every id has been
                        // processed; the endTransaction on the success path then commits.
                        db.setTransactionSuccessful();
                    } catch (Exception e) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{}, 200),
                                StringDecoder.decode(new byte[]{}, 73) + e.getMessage());
                        // Ending the transaction without marking it successful rolls back all
                        // updates. The database is then closed, and the return skips the
                        // commit-path cleanup below.
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception e1) {
                                Logger.error(ByteStringDecoder.decode(new byte[]{99, 120, 100, 97, 78, 86, 115, 121, 82, 105, 108, 98, 70, 110, 99, 90, 101, 66, 57, 54, 67, 65, 61, 61, 10}, 50),
                                        ByteStringDecoder.decode(new byte[]{}, 110) + e1.getMessage());
                            }
                        }
                        return;
                    } catch (Throwable t) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception e1) {
                                Logger.error(StringDecoder.decode(new byte[]{}, 183),
                                        ByteStringDecoder.decode(new byte[]{}, 7) + e1.getMessage());
                            }
                        }
                        // Non-Exception throwables are rethrown after the same rollback and close,
                        // then caught by the outer catch and logged at debug level.
                        throw t;
                    }
                    // Commits the marked transaction and closes the database. The next
                    // getWritableDatabase call reopens it.
                    try {
                        db.endTransaction();
                        db.close();
                    } catch (Exception e) {
                        Logger.error(ByteStringDecoder.decode(new byte[]{74, 69, 65, 78, 89, 103, 120, 108, 69, 88, 52, 77, 81, 83, 66, 79, 76, 48, 103, 116, 88, 119, 61, 61, 10}, 101),
                                ByteStringDecoder.decode(new byte[]{}, 36) + e.getMessage());
                    }
                }
            } catch (Throwable e) {
                Logger.debug(ByteStringDecoder.decode(new byte[]{}, 110),
                        ByteStringDecoder.decode(new byte[]{}, 225) + e.getMessage());
            }
        }
    }

    /**
     * 未重试过的事件总是上传；重试次数未达上限时需间隔足够时间；达到上限则不再上传。
     */
    public boolean shouldUpload(long now, long timestamp, int retryCount) {
        // Negative counts count as never retried. Example: retryCount 2 uses getRetryInterval(1)
        // and uploads once |now - timestamp| reaches that interval. The absolute value means a
        // clock set back past the interval also qualifies. Counts of 4 or more fall through to
        // false.
        if (retryCount <= 0) {
            return true;
        }
        if (retryCount < MAX_RETRY_COUNT) {
            int interval = UploadGate.getRetryInterval(retryCount - 1);
            return Math.abs(now - timestamp) >= interval;
        }
        return false;
    }

    /**
     * SQLiteOpenHelper opens the database lazily on the first getReadableDatabase or
     * getWritableDatabase call. It runs onCreate only when the file does not exist yet.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String TABLE_EVENTS = null;
        public static final String COLUMN_ID = null;
        public static final String COLUMN_APP_ID = null;
        public static final String COLUMN_PACKAGE_NAME = null;
        public static final String COLUMN_EVENT_NAME = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_DATA = null;
        public static final String COLUMN_RETRY_COUNT = null;
        public static final String DATABASE_NAME = null;
        /**
         * Passed to SQLiteOpenHelper; because onUpgrade is empty, raising it would leave the
         * existing table unchanged.
         */
        private static final int DATABASE_VERSION = 1;
        private static final String CREATE_TABLE_SQL = null;

        public DatabaseHelper(Context context) {
            super(context, ByteStringDecoder.decode(new byte[]{}, 191), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs one schema statement, once, when the database file is first created.
            db.execSQL(StringDecoder.decode(new byte[]{}, 57));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }
}
