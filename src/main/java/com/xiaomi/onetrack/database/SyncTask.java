package com.xiaomi.onetrack.database;

/** The delayed refetch of one key's config; afterwards the key may be scheduled again. */
public class SyncTask implements Runnable {
    private final CloudConfigSync.SyncHandler handler;
    private final String key;

    public SyncTask(CloudConfigSync.SyncHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            CloudConfigSync.fetchConfig(key);
        } finally {
            CloudConfigSync.getStatusMap().remove(key);
        }
    }
}
