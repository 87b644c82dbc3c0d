/*
 * A Runnable that passes an event list to ConfigManager.saveEntries for the given store, logging
 * the list first when Logger.enabled is set.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.util.Logger;

import protection.runtime.text.codec.decode.ByteStringDecoder;

import java.util.ArrayList;

public class InsertEventsTask implements Runnable {

    public final ConfigManager store;
    public final ArrayList events;

    public InsertEventsTask(ConfigManager store, ArrayList events) {
        this.store = store;
        this.events = events;
    }

    @Override
    public void run() {
        // The guard skips building the concatenated message, which calls toString on the whole
        // list, when logging is off.
        if (Logger.enabled) {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 253), ByteStringDecoder.decode(new byte[]{}, 235) + this.events);
        }

        ConfigManager.saveEntries(this.store, this.events);
    }

}
