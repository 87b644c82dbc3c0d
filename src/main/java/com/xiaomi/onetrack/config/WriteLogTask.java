package com.xiaomi.onetrack.config;

/**
 * Defers one LocalLogger.writeLog call, with the tag and text captured at construction, to
 * whichever thread runs it.
 */
public class WriteLogTask implements Runnable {
    private final String tag;
    private final String log;

    public WriteLogTask(String tag, String log) {
        this.tag = tag;
        this.log = log;
    }

    @Override
    public void run() {
        LocalLogger.writeLog(tag, log);
    }
}
