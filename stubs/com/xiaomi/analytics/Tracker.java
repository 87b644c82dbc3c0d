// Stand-in for the Xiaomi analytics SDK: a tracker that records the actions it is given.
package com.xiaomi.analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    public final String id;
    public final List<Action> tracked = new CopyOnWriteArrayList<>();

    Tracker(String id) {
        this.id = id;
    }

    public void track(String event, Action action) {
        tracked.add(action);
    }

    public void track(String event, Action action, LogEvent.IdType idType) {
        tracked.add(action);
    }
}
