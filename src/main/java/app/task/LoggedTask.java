package app.task;

import app.ads.util.Logger;

// A Runnable whose work may throw: a failure is logged under the task's tag and message.
public abstract class LoggedTask implements Runnable {
    private final String tag;
    private final String message;

    public LoggedTask(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable t) {
            Logger.errorWithThrowable(tag, message, t);
        }
    }
}
