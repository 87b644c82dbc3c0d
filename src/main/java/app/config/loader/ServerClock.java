/*
 * A process-wide clock that sync corrects on a background thread. Until a sync succeeds, getOffset
 * is 0 and every date call returns the device's own time.
 */
package app.config.loader;

import android.os.SystemClock;

import java.util.Date;

/** The device clock corrected by an SNTP sync (NtpClient); the device time until a sync succeeds. */
public final class ServerClock {
    public static final String TAG = "ServerClock";
    private static final ServerClock INSTANCE = new ServerClock();

    String host = "time.android.com";
    final NtpClient ntpClient = new NtpClient();
    /**
     * Volatile because the sync thread sets it while callers on other threads read it; nothing
     * sets it back to false.
     */
    public volatile boolean synced;

    public static ServerClock getInstance() {
        return INSTANCE;
    }

    public void sync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ntpClient.syncWithServer(host, 5000)) {
                    synced = true;
                }
            }
        }).start();
    }

    public long getOffset() {
        return synced ? ntpClient.getOffset() : 0;
    }

    public Date getServerDate() {
        if (!synced) {
            return new Date();
        }
        // Elapsed realtime ignores wall-clock changes: with synced time T taken at elapsed 50,000
        // ms, a call at elapsed 53,000 gives T + 3,000.
        return new Date(ntpClient.getSyncedTime() + SystemClock.elapsedRealtime() - ntpClient.getLastElapsedRealtime());
    }

    public Date getServerTime() {
        return getServerDate();
    }

    public Date getCurrentDate() {
        return getServerDate();
    }
}
