/*
 * Runs when the network receiver reacts, starting the retry handler's async task and then queuing
 * uploads. If the network is connected, it posts message types 0, 1 and 2 on the retry handler,
 * each after its UploadGate interval. Any exception is logged and not rethrown.
 */
package com.xiaomi.onetrack.config;

import stringguard.runtime.core.decoder.impl.AltStringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder;

import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

public class ScheduleTask implements Runnable {

    public final NetworkReceiver handler;

    public ScheduleTask(NetworkReceiver networkReceiver) {
        this.handler = networkReceiver;
    }

    @Override
    public void run() {
        this.handler.retryHandler.startAsync();

        try {
            boolean connected = NetworkUtils.isNetworkConnected();
            Logger.debug(StringDecoder.decode(new byte[]{68, 72, 119, 81, 102, 120, 53, 54, 76, 107, 99, 113, 84, 122, 48, 61, 10}, 89), AltStringDecoder.decode(new byte[]{}, 111) + connected);
            if (connected) {
                int[] types = new int[]{0, 1, 2};
                // Unlike scheduleUpload, this does not check for a pending retry timer. It also
                // leaves any message of a type that is already queued alone instead of replacing
                // it.
                for (int type : types) {
                    int interval = UploadGate.getInterval(type);
                    if (!this.handler.retryHandler.hasMessages(type)) {
                        this.handler.retryHandler.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 193), StringDecoder.decode(new byte[]{}, 53) + e);
        }
    }
}
