/*
 * Does nothing unless the payload is an EventBatch with a non-null record list. Otherwise it
 * stamps each record with the app's package name and inserts the records one at a time into the
 * given database.
 */
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.cache.model.EventBatch;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.event2.EventPayload;

import java.util.List;

/** Stores the tracking URLs an event carries, one row each. */
public class InsertTask implements Runnable {
    private final EventDatabase database;
    private final EventPayload payload;

    public InsertTask(EventDatabase database, EventPayload payload) {
        this.database = database;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Other payload kinds carry no records to store.
        if (!(payload instanceof EventBatch)) {
            return;
        }
        List<EventRecord> records = ((EventBatch) payload).getRecords();
        // A batch without a record list is skipped rather than failing.
        if (records == null) {
            return;
        }
        for (EventRecord record : records) {
            // Set before the insert, so the stored row carries the package name.
            record.setPackageName(AppContext.getPackageName());
            EventDatabase.insert(database, record);
        }
    }
}
