/*
 * A Runnable that, when run, registers receivers by calling ReceiverRegistrar.register with the
 * context it was built with.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

public class ReceiverInitTask implements Runnable {
    private final ReceiverRegistrar registrar;
    private final Context context;

    public ReceiverInitTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
