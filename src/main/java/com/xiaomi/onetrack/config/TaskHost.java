package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hands the store's broadcasts to ScreenStateTask off the main thread. */
public class TaskHost extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BackgroundWorker.post(new ScreenStateTask(this, intent));
    }
}
