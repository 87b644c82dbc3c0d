// Stand-in for the optional key-behaviour report SDK: records the events it is given.
package app.sdk.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyBehaviorTracker {
    private static final KeyBehaviorTracker instance = new KeyBehaviorTracker();
    public final List<String> events = new CopyOnWriteArrayList<>();

    public static KeyBehaviorTracker getInstance() {
        return instance;
    }

    public void keyBehaviorEvent(String name, HashMap<String, String> params) {
        events.add(name + " " + params);
    }
}
