/*
 * Holds one event as mutable fields with plain getters and setters. The fields are app id, session
 * id, event name, data, a type constant, timestamp, retry count, id and package name. isValid
 * accepts a record only when its event name, app id and session id are all non-empty.
 */
package com.xiaomi.onetrack.cache.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

public class EventRecord {
    /**
     * The type field is never initialised, so it starts at 0, which equals TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_REALTIME = 1;
    public static final int TYPE_IMMEDIATE = 2;

    private static final String DEFAULT_KEY = null;
    /**
     * Every string field except eventName starts as ""; eventName starts as null, so isValid is
     * false on a fresh record until setEventName is called.
     */
    private String data = "";
    private int type;
    private String eventName;
    private long timestamp;
    private String appId = "";
    private String sessionId = "";
    /**
     * The setter accepts any value and applies no bounds.
     */
    private int retryCount = 0;
    /**
     * Stays 0 until setId is called.
     */
    private int id;
    private String packageName = "";

    public EventRecord() {

    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isValid() {
        boolean isValid = false;
        try {
            // TextUtils.isEmpty treats null and "" the same, so a setter given null also fails
            // this check.
            isValid = !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(sessionId);
        } catch (Exception exception) {
            Logger.info(StringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 118) + exception.getMessage());
        }
        // Stays false if the check threw.
        return isValid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
