package com.xiaomi.onetrack.database;

/**
 * Wraps RemoteConfig.checkAndUpdate in a Runnable so it can run on another thread.
 */
public class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        RemoteConfig.checkAndUpdate();
    }
}
