package com.xiaomi.onetrack.config;

import java.util.concurrent.atomic.AtomicBoolean;

/** One pass at a time: fetch the upload ids now the network is back, so the id gate can pass. */
public class RetryHandlerTask implements Runnable {
    private final RetryHandler handler;

    public RetryHandlerTask(RetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        AtomicBoolean running = RetryHandler.getRunningFlag(handler);
        if (running.compareAndSet(false, true)) {
            try {
                com.xiaomi.onetrack.config2.ConfigManager.getInstance().getIds();
            } finally {
                running.set(false);
            }
        }
    }
}
