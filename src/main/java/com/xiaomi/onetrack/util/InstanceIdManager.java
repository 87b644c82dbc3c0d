/*
 * Keeps one random UUID per install in the onetrack_prefs file, and caches it in the singleton
 * after the first read.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event2.AppContext;

import java.util.UUID;

/** A random id made once per install and kept. */
public class InstanceIdManager {
    private static final InstanceIdManager INSTANCE = new InstanceIdManager();
    private String instanceId;

    public static InstanceIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads calling for the first time at once cannot each generate and
     * save a different UUID.
     */
    public synchronized String getInstanceId() {
        if (instanceId == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("onetrack_prefs", Context.MODE_PRIVATE);
            instanceId = prefs.getString("instance_id", null);
            if (instanceId == null) {
                instanceId = UUID.randomUUID().toString();
                // Once stored, later processes read this value instead of generating a new one.
                prefs.edit().putString("instance_id", instanceId).apply();
            }
        }
        return instanceId;
    }
}
