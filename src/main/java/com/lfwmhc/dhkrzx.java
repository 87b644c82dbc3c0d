package com.lfwmhc;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON of an ad request for a named ad and its placement on screen. */
public final class dhkrzx {
    private dhkrzx() {
    }

    public static String hjeedlZqV(String name, int gravity, int width, int height, int top, int extra) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("gravity", gravity);
            json.put("width", width);
            json.put("height", height);
            json.put("top", top);
            json.put("extra", extra);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
