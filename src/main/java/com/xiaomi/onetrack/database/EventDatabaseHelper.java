/*
 * A SQLiteOpenHelper for a one-version event database: onCreate runs a single schema statement the
 * first time the file is created, and onUpgrade does nothing.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import protection.runtime.text.codec.decode.ByteStringDecoder;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    private static final int databaseVersion = 1;
    public static final String tableEvents = null;
    public static final String columnEventId = null;
    public static final String columnEventData = null;
    public static final String columnTimestamp = null;
    public static final String columnPriority = null;
    public static final String columnRetry = null;
    public static final String columnStatus = null;
    public static final String columnSize = null;
    private static final String tableSchema = null;

    public EventDatabaseHelper(Context context) {
        // The cursor factory is null and the version is fixed at 1; while it stays 1, Android
        // never calls onUpgrade.
        super(context, ByteStringDecoder.decode(new byte[]{}, 164), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database does not exist yet; an SQL error here propagates out of
        // the open call.
        db.execSQL(ByteStringDecoder.decode(new byte[]{}, 176));
        Log.d(ByteStringDecoder.decode(new byte[]{}, 44), ByteStringDecoder.decode(new byte[]{}, 94));
    }

    /**
     * Empty, so raising the version passed to super would leave existing tables exactly as they
     * were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
