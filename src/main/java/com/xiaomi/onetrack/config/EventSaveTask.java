/*
 * Runnable that records one event payload: it stores the event through the given database, adds it
 * to the cache-package singleton database, logs its category and payload, and then posts a request
 * at the event's own priority.
 */
package com.xiaomi.onetrack.config;

import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;

public class EventSaveTask implements Runnable {
    public final EventPayload event;
    public final EventDatabase storage;

    public EventSaveTask(EventDatabase storage, EventPayload event) {
        this.storage = storage;
        this.event = event;
    }

    @Override
    public void run() {
        // The steps run in order inside one try, so an exception in the insert skips the cache add
        // and the request; the error is only logged.
        try {
            EventDatabase.insertFrom(storage, event);
            com.xiaomi.onetrack.cache.EventDatabase.getInstance().addEvent(event);
            Logger.debug(ByteStringDecoder.decode(new byte[]{},165), ByteStringDecoder.decode(new byte[]{},22)
                    + event.getCategory() + ByteStringDecoder.decode(new byte[]{},91) + event.getPayload().toString());
            int priority = event.getPriority();
            ConfigManager.getInstance().postRequest(priority, false);
        } catch (Exception e) {
            Logger.error(ByteStringDecoder.decode(new byte[]{},187), ByteStringDecoder.decode(new byte[]{},126), e);
        }
    }
}
