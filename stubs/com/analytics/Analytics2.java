// Stands in for the third-party analytics SDK behind Analytics2: events go to the log instead of its server.
package com.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Analytics2 {
    static final String TAG = "Analytics2";

    private Analytics2() {
    }

    public static void onEvent(String name, Map<String, Object> params) {
        Log.i(TAG, name + " " + params);
    }

    public static void track(String name, HashMap<String, Object> params) {
        Log.i(TAG, name + " " + params);
    }
}
