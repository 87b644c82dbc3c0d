// Stand-in for the com.xiaomi.analytics SDK's tracker: records what it is given.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final String appId;
    public final List<Action> tracked = new ArrayList<>();
    public final List<String> events = new ArrayList<>();

    public Tracker(String appId) {
        this.appId = appId;
    }

    public synchronized void track(String event, Action action) {
        events.add(event);
        tracked.add(action);
    }
}
