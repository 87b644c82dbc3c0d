/*
 * Runs one repeating task on a single background thread, first after 60 seconds and then every 60
 * seconds. Each run calls StatManager.flushReports, RemoteConfigManager.flush and
 * EventUploader.uploadAll in that order. Because start and stop are synchronized, at most one task
 * is scheduled at a time.
 */
package analytics.cache;

import app.db.helper.EventUploader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

// The stat timer: every interval it marks the time, reports the counted groups and uploads.
public class ReportScheduler {
    private static final ReportScheduler instance = new ReportScheduler();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> task;

    public static ReportScheduler getInstance() {
        return instance;
    }

    public synchronized void start() {
        // A second start while a task is scheduled is ignored, so repeated calls do not stack up
        // runs.
        if (task != null) {
            return;
        }
        task = timer.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                StatManager.getInstance().flushReports();
                RemoteConfigManager.getInstance().flush();
                EventUploader.getInstance().uploadAll();
            }
        }, 60, 60, TimeUnit.SECONDS);
    }

    public synchronized void stop() {
        if (task != null) {
            // cancel(false) lets a run already in progress finish. The executor is kept, so start
            // can schedule again after stop.
            task.cancel(false);
            task = null;
        }
    }
}
