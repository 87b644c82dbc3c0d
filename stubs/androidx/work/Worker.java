// Stand-in for androidx.work.Worker: synchronous work run on WorkManager's background thread.
package androidx.work;

import android.content.Context;

/**
 * Worker base whose stop is only a flag; unlike androidx.work, it has no onStopped callback and
 * its results carry no output Data.
 */
public abstract class Worker {
    private final Context context;
    private final WorkerParameters params;
    volatile boolean stopped;

    public Worker(Context context, WorkerParameters params) {
        this.context = context.getApplicationContext();
        this.params = params;
    }

    public abstract Result doWork();

    public final Context getApplicationContext() {
        return context;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    java.util.Set<String> getTags() {
        return params.tags;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public static final class Result {
        final boolean success;
        final boolean retry;

        private Result(boolean success, boolean retry) {
            this.success = success;
            this.retry = retry;
        }

        public static Result success() {
            return new Result(true, false);
        }

        public static Result failure() {
            return new Result(false, false);
        }

        public static Result retry() {
            return new Result(false, true);
        }
    }
}
