// Stand-in for the com.xiaomi.analytics SDK's action: keeps the parameters it was given.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {
    public final String event;
    public final Map<String, Object> params = new LinkedHashMap<>();

    public Action(String event) {
        this.event = event;
    }

    public Action addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, int value) {
        params.put(key, value);
        return this;
    }

    public Action addParam(String key, long value) {
        params.put(key, value);
        return this;
    }
}
