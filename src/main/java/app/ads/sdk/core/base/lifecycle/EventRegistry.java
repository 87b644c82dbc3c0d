/*
 * Counts started Activities across the app and calls every registered PopupHost when the count
 * changes edge: false when it rises from 0 to 1, and true when it falls back to 0. Events arrive
 * only after the instance is registered as the Application's lifecycle callbacks. Only the started
 * and stopped callbacks act; the others are empty.
 */
package app.ads.sdk.core.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered popups when the app goes to the background (no Activity started) and back.
 */
public class EventRegistry implements Application.ActivityLifecycleCallbacks {
    private static final EventRegistry INSTANCE = new EventRegistry();
    /**
     * Copy-on-write, so a host added during notifyHosts does not break the loop in progress; a
     * host registered twice is notified twice.
     */
    private final List<PopupHost> hosts = new CopyOnWriteArrayList<>();
    /**
     * Started minus stopped Activities; the lifecycle callbacks that change it run on the main
     * thread.
     */
    private int startedCount;

    public static EventRegistry getInstance() {
        return INSTANCE;
    }

    public void register(PopupHost host) {
        hosts.add(host);
    }

    private void notifyHosts(boolean background) {
        for (PopupHost host : hosts) {
            host.onStateChanged(background);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            notifyHosts(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps a stop with no counted start, such as one for an Activity
        // started before registration, from making the count negative or sending a false
        // background signal.
        if (startedCount > 0 && --startedCount == 0) {
            notifyHosts(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
