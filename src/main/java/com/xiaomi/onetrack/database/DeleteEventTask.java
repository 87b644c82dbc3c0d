/*
 * A Runnable that deletes the rows matching eventId from one table, using the writable database
 * obtained for the given store through ConfigManager.getDbHelper.
 */
package com.xiaomi.onetrack.database;

import protection.runtime.text.codec.decode.ByteStringDecoder;

public class DeleteEventTask implements Runnable {

    public final ConfigManager store;
    public final String eventId;

    public DeleteEventTask(ConfigManager store, String eventId) {
        this.store = store;
        this.eventId = eventId;
    }

    @Override
    public void run() {
        try {
            // eventId fills the single selection argument. Any exception, including a failed open,
            // is printed and swallowed, so the caller gets no failure signal.
            ConfigManager.getDbHelper(this.store).getWritableDatabase().delete(ByteStringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 137), new String[]{eventId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
