package com.xiaomi.onetrack.database;

/**
 * Fetches one key's config; unlike SyncTask, it leaves CloudConfigSync's status map untouched.
 */
public class FetchTask implements Runnable {
    private final String key;

    public FetchTask(String key) {
        this.key = key;
    }

    @Override
    public void run() {
        CloudConfigSync.fetchConfig(key);
    }
}
