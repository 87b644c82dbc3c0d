// Stand-in for the com.xiaomi.analytics SDK: one tracker per app id that records the actions.
package com.xiaomi.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static Analytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();

    public static synchronized Analytics getInstance(Context context) {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public synchronized Tracker getTracker(String appId) {
        Tracker tracker = trackers.get(appId);
        if (tracker == null) {
            tracker = new Tracker(appId);
            trackers.put(appId, tracker);
        }
        return tracker;
    }
}
