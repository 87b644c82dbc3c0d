package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Network changes: runs ScheduleTask on the RetryHandler's thread it is registered with. */
public class NetworkReceiver extends BroadcastReceiver {
    public final RetryHandler retryHandler;

    public NetworkReceiver(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new ScheduleTask(this).run();
    }
}
