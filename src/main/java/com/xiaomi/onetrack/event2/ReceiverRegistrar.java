/*
 * Registers ActionReceiver for two broadcast actions. init creates a single instance on the first
 * call and ignores later ones, and that constructor hands a ReceiverInitTask for the application
 * context to BackgroundExecutor. register instead registers the shared receiver immediately on the
 * context it is given.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;

import protect.strings.runtime.decoder.core.StringDecoder;

public class ReceiverRegistrar {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 63);

    /**
     * One receiver object is shared by every registration made through this class.
     */
    private static BroadcastReceiver receiver = new ActionReceiver();

    private static ReceiverRegistrar instance;

    private ReceiverRegistrar(Context context) {
        Context applicationContext = context.getApplicationContext();
        BackgroundExecutor.execute(new ReceiverInitTask(this, applicationContext));
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    /**
     * Unlike init, this uses the passed context as it is rather than its application context.
     */
    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 105));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 191));
        context.registerReceiver(receiver, intentFilter);
    }
}
