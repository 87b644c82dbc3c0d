/*
 * Builds an analytics event from a name, app id, category and JSON payload string. Its priority is
 * read from the database ConfigManager by event name and category, defaulting to 1.
 */
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.database.ConfigManager;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import stringcipher.runtime.core.text.decoder.StringDecoder;
import stringcipher.runtime.core.text.decoder.ByteStringDecoder;

import org.json.JSONObject;

public class OneTrackEvent extends EventPayload {

    private static final String TAG_EVENT = null;

    public OneTrackEvent(String eventName, String appId, String category, String payLoad) {
        try {
            setEventName(eventName);
            setCategory(category);
            // The app id is stored as the event id.
            setEventId(appId);
            // Stores the current wall-clock time in milliseconds.
            setDuration(System.currentTimeMillis());
            // An invalid JSON string throws here, skipping the priority step. Fields already set
            // remain, and the error is only logged, so the event can be left partly filled.
            setPayload(new JSONObject(payLoad));
            setPriority(ConfigManager.getInstance().getInt(eventName, category,
                    StringDecoder.decode(new byte[] {}, 107), 1));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[] {}, 192),
                    ByteStringDecoder.decode(new byte[] {}, 122)
                            + e.toString());
        }
    }
}
