/*
 * Turns the callback-based ServiceConnection into a blocking call. onServiceConnected puts the
 * binder into a queue, and waitForBinder takes it from the queue, blocking until it arrives.
 */
package app.device.settings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ServiceBinderWaiter implements ServiceConnection {
    public boolean taken = false;
    public final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();

    // Blocks until the service is connected; may only be called once.
    public IBinder waitForBinder() throws InterruptedException {
        if (taken) {
            throw new IllegalStateException();
        }

        // The flag is set before take(), so a wait that is interrupted still uses up the single
        // allowed call.
        taken = true;
        return binders.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If the connecting thread is interrupted, the binder is not queued and the exception
            // is ignored, so a waiter would keep blocking.
            binders.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
