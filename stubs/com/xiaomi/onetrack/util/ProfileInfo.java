// Stand-in for the OneTrack analytics SDK's public ProfileInfo: user profile values sent with each event.
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public class ProfileInfo {
    private final JSONObject value;

    public ProfileInfo(JSONObject value) {
        this.value = value;
    }

    public JSONObject getValue() {
        return value;
    }
}
