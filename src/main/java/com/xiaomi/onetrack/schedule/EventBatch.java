package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.cache.model.EventRecord;

import java.util.ArrayList;

/** One batch of stored tracking URLs; shouldStop when no more are waiting. */
public class EventBatch {
    public final int count;
    public final ArrayList<EventRecord> events;
    public final boolean shouldStop;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean shouldStop) {
        this.count = count;
        this.events = events;
        this.shouldStop = shouldStop;
    }
}
