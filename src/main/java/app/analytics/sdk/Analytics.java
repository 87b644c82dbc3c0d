package app.analytics.sdk;

import java.util.HashMap;

public class Analytics {
    // receives the whitelisted events EventTracker passes on
    public interface EventListener {
        void onEvent(String event, HashMap<String, String> params);
    }
}
