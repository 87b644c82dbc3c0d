/*
 * Builds a batch from an app id, session id, type and JSON text, then splits it into EventRecord
 * objects. The constructor stores the identifiers and the current time through the inherited
 * setters and keeps the whole parsed object as the payload. It reads a priority from ConfigManager
 * with a default of 0. It then turns the records array of a nested object into records and removes
 * that array. Because the nested object is shared with the stored payload, the array is gone from
 * the payload afterwards. Any failure is logged, which leaves a partly filled batch.
 */
package com.xiaomi.onetrack.cache.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.database.ConfigManager;
import com.xiaomi.onetrack.event2.EventPayload;
import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件数据封装对象
 */
public class EventBatch extends EventPayload {

    private static final String EMPTY_TAG = null;
    /**
     * Stays null unless parseRecords finds a non-empty array, so getRecords can return null.
     */
    private List<EventRecord> records = null;

    public EventBatch(String appId, String sessionId, String type, String jsonDataStr) {
        try {
            // Values sit in inherited slots under other names: appId in the event name, sessionId
            // in the event id, type in the category and the creation time in the duration.
            // parseRecords reads them back from these slots.
            setEventName(appId);
            setCategory(type);
            setEventId(sessionId);
            setDuration(System.currentTimeMillis());
            JSONObject jsonData = new JSONObject(jsonDataStr);
            // getJSONObject throws when the key is missing or is not an object; the catch below
            // then skips the priority and the records.
            JSONObject payloadMap = jsonData.getJSONObject(ByteStringDecoder.decode(new byte[]{}, 31));
            setPayload(jsonData);
            setPriority(ConfigManager.getInstance().getInt(appId, type, StringDecoder.decode(new byte[]{}, 16), 0));
            parseRecords(payloadMap);
            // This call must follow parseRecords, or the array would already be gone when parsing
            // starts.
            removeEvents(payloadMap);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 181), ByteStringDecoder.decode(new byte[]{}, 91) + e.toString());
        }
    }

    /**
     * 从payload里删除对应的事件字段
     *
     * @param payload 数据
     */
    private void removeEvents(JSONObject payload) {
        if (payload == null) {
            return;
        }
        if (payload.has(EventKeys.KEY_RECORDS)) {
            payload.remove(EventKeys.KEY_RECORDS);
        }
    }

    public List<EventRecord> getRecords() {
        return records;
    }

    /**
     * 解析事件数据
     *
     * @param payloadJo payload
     */
    public void parseRecords(JSONObject payloadJo) {
        if (payloadJo == null) {
            return;
        }

        try {
            JSONArray recordsArray = payloadJo.optJSONArray(EventKeys.KEY_RECORDS);
            // A missing or empty array returns early and leaves records at its previous value.
            if (recordsArray == null || recordsArray.length() <= 0) {
                // has no records
                return;
            }
            List<EventRecord> eventRecords = new ArrayList<>();
            for (int j = 0; j < recordsArray.length(); j++) {
                // Elements that are not strings come back in their text form.
                String recordStr = recordsArray.optString(j);

                // Empty entries are skipped, so the list can be shorter than the array.
                if (TextUtils.isEmpty(recordStr)) {
                    continue;
                }

                // When the text contains the first marker but not the second, a random UUID is
                // appended. A third marker decides which of two separators goes before it.
                if (recordStr.contains(ByteStringDecoder.decode(new byte[]{}, 126)) && !recordStr.contains(ByteStringDecoder.decode(new byte[]{}, 67))) {
                    if (recordStr.contains(StringDecoder.decode(new byte[]{}, 203))) {
                        recordStr += StringDecoder.decode(new byte[]{}, 23) + UUID.randomUUID().toString();
                    } else {
                        recordStr += StringDecoder.decode(new byte[]{}, 186) + UUID.randomUUID().toString();
                    }
                }

                // Each record copies the batch's fields. The app id comes from the event name
                // slot, the type goes into data, the creation time becomes the timestamp, and the
                // entry's text becomes the record's event name.
                EventRecord record = new EventRecord();
                record.setAppId(getEventName());
                record.setData(getCategory());
                record.setTimestamp(getDuration());
                record.setSessionId(getEventId());
                record.setEventName(recordStr);

                eventRecords.add(record);
            }
            // The list is assigned only after the loop ends, so a throw partway through keeps the
            // earlier value.
            records = eventRecords;
        } catch (Throwable throwable) {
            Logger.info(ByteStringDecoder.decode(new byte[]{}, 21), StringDecoder.decode(new byte[]{}, 216) + throwable.getMessage());
        }
    }
}
