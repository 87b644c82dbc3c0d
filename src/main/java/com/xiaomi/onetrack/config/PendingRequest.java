/*
 * A holder whose fields are set once by the constructor; the array and the id list are kept as
 * passed, not copied.
 */
package com.xiaomi.onetrack.config;

import org.json.JSONArray;

import java.util.ArrayList;

/** One upload batch read from the event store. */
public class PendingRequest {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean isLast;

    public PendingRequest(JSONArray events, int count, ArrayList<Long> ids, boolean isLast) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.isLast = isLast;
    }
}
