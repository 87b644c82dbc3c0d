// Stand-in for the OneTrack analytics SDK's public EventRequest: an event handed in by another app.
package com.xiaomi.onetrack.api;

public class EventRequest {
    private final String eventName;
    private final String appId;
    private final String appVersionName;
    private final String appVersionCode;
    private final String channel;
    private final long timestamp;

    public EventRequest(String eventName, String appId, String appVersionName, String appVersionCode, String channel, long timestamp) {
        this.eventName = eventName;
        this.appId = appId;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.channel = channel;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
