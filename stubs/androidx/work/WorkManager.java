// Stand-in for androidx.work.WorkManager: runs each enqueued worker on a background thread (retrying while it asks to).
package androidx.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each enqueued worker on a fixed pool of two threads, keeping unique names and running
 * workers only in memory.
 */
public final class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Map<String, Worker> unique = new HashMap<>();
    private final List<Worker> running = new ArrayList<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context);
        }
        return instance;
    }

    public synchronized void enqueueUniqueWork(final String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        Worker old = unique.get(name);
        if (old != null) {
            if (policy == ExistingWorkPolicy.KEEP) {
                return;
            }
            old.stopped = true;
        }
        final Worker worker;
        try {
            worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData, request.tags));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        unique.put(name, worker);
        running.add(worker);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Worker.Result result = worker.doWork();
                // A retry result reruns doWork at once, without androidx.work's backoff delay;
                // stopping only ends this loop between runs.
                while (result.retry && !worker.stopped) {
                    result = worker.doWork();
                }
                synchronized (WorkManager.this) {
                    running.remove(worker);
                    if (unique.get(name) == worker) {
                        unique.remove(name);
                    }
                }
            }
        });
    }

    public synchronized void cancelAllWorkByTag(String tag) {
        for (Worker worker : running) {
            if (worker.getTags().contains(tag)) {
                worker.stopped = true;
            }
        }
    }
}
