/*
 * Runnable that deletes stored rows older than midnight seven days ago, then pauses or resumes
 * uploading depending on how many events remain. The whole run holds the lock of the storage's
 * helper.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;

import java.util.Calendar;

public class ExpiredDataCleanTask implements Runnable {
    public final EventDatabase storage;

    public ExpiredDataCleanTask(EventDatabase storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        // Locking the helper object keeps this cleanup from overlapping any other code that
        // synchronizes on the same helper.
        synchronized (EventDatabase.getHelper(storage)) {
            Cursor cursor = null;
            try {
                /* 以七天前零点的时间戳作为查询与删除条件的参数；无剩余数据时暂停上传。 */
                SQLiteDatabase db = EventDatabase.getHelper(storage).getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Calendar is lenient by default, so subtracting 7 can go below 1 and still work.
                // For example, day 3 gives -4, which becomes 27 December of the previous year.
                calendar.set(Calendar.DAY_OF_YEAR,
                        calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long time = calendar.getTimeInMillis();
                String selection = StringDecoder.decode(new byte[]{},208);
                String[] selectionArgs = { Long.toString(time) };
                String[] columns = {};
                cursor = db.query(StringDecoder.decode(new byte[]{},29), columns, selection,
                        selectionArgs, null, null, ByteStringDecoder.decode(new byte[]{},66));
                // The query only checks for matching rows. The delete runs only when at least one
                // row was found, and it reuses the same selection and cutoff argument.
                if (cursor.getCount() != 0) {
                    int delete = db.delete(ByteStringDecoder.decode(new byte[]{},34), selection, selectionArgs);
                    Logger.debug(ByteStringDecoder.decode(new byte[]{74, 49, 69, 48, 87, 105, 53, 106, 65, 109, 119, 78, 97, 103, 57, 57, 10},98), ByteStringDecoder.decode(new byte[]{},209)+ delete);
                }
                // The count comes from the getInstance singleton, not from the storage passed in.
                // A count of zero pauses uploading, and any other count clears the pause.
                long count = EventDatabase.getInstance().count();
                UploadGate.setPaused(count == 0);
                Logger.debug(StringDecoder.decode(new byte[]{},17), ByteStringDecoder.decode(new byte[]{},111) + count);
            } catch (Exception e) {
                Logger.warn(ByteStringDecoder.decode(new byte[]{},139), ByteStringDecoder.decode(new byte[]{},182) + e);
            } finally {
                // Closing in finally releases the cursor even when the delete or the count throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
