/*
 * On each Activity resume, passes that Activity to AdManager.getManager().onActivityChanged; every
 * other callback is empty. init() registers the singleton with the Application the first time it
 * is called, and later calls do nothing.
 */
package app.common.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.config3.AdManager;

/** Tells the SDK hub which Activity is in front. */
public final class AppLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final AppLifecycle INSTANCE = new AppLifecycle();
    /**
     * Keeps a second init() from registering again, which would report every resume twice.
     */
    private boolean registered;

    public static AppLifecycle getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        if (!registered) {
            registered = true;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * Runs each time an Activity comes back to the front, including when something that covered it
     * goes away, so the manager gets the same Activity again.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        AdManager.getManager().onActivityChanged(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
