/*
 * Deletes cached event rows whose time falls before midnight seven days ago. It runs as a
 * Runnable, so a caller can hand it to an executor. run() locks on the helper from
 * EventDatabase.getDbHelper and computes the cutoff. It then queries with a selection bound to
 * that cutoff and deletes with the same selection and argument, but only when the query found
 * rows. Failures are logged instead of thrown, and the cursor is closed on every path.
 */
package com.xiaomi.onetrack.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

import java.util.Calendar;

public class CacheCleaner implements Runnable {
    public final EventDatabase dbHelper;

    public CacheCleaner(EventDatabase dbManager) {
        this.dbHelper = dbManager;
    }

    @Override
    public void run() {
        // The query and the delete both run while this object's lock is held; other code is kept
        // out only if it synchronizes on the same object.
        synchronized (EventDatabase.getDbHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = EventDatabase.getDbHelper(dbHelper).getWritableDatabase();

                // Start of the day seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so a value below 1 rolls back into the previous
                // year; on day 3 the value is -4, which lands in late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);

                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                // Only hour, minute and second are set to zero; the millisecond field keeps the
                // value it had when the calendar was created.
                calendar.set(Calendar.SECOND, 0);
                long minimumTime = calendar.getTimeInMillis();

                String selection = StringDecoder.decode(new byte[]{}, 211);
                // The cutoff is passed as a bound string argument, and the delete below reuses the
                // same args array.
                String[] args = new String[]{Long.toString(minimumTime)};
                cursor = db.query(StringDecoder.decode(new byte[]{}, 155), new String[]{}, selection, args, null, null, StringDecoder.decode(new byte[]{}, 29));

                // When the query returns no rows, the delete and its log line are skipped.
                if (cursor.getCount() != 0) {
                    int num = db.delete(StringDecoder.decode(new byte[]{}, 5), selection, args);
                    Logger.info(ByteStringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 225) + num);
                }
                if (Logger.DEBUG) {
                    Logger.info(StringDecoder.decode(new byte[]{}, 53), ByteStringDecoder.decode(new byte[]{}, 225) + dbHelper.getEventCount());
                }
            } catch (Exception exception) {
                // Every exception, including one from getWritableDatabase, ends up here, so run()
                // always returns normally.
                Logger.error(ByteStringDecoder.decode(new byte[]{}, 160), ByteStringDecoder.decode(new byte[]{}, 227) + exception);
            } finally {
                // The cursor is still null if the failure came before the query returned.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
