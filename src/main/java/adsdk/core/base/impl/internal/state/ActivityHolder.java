/*
 * Tracks the most recently resumed Activity for the whole process through one shared instance,
 * which has to be registered as lifecycle callbacks to get any events. A resume replaces the held
 * reference. A destroy clears it only when it is the held Activity, and all other lifecycle events
 * are ignored.
 */
package adsdk.core.base.impl.internal.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the Activity last resumed, the one an ad is launched from.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {
    private static final ActivityHolder INSTANCE = new ActivityHolder();
    /**
     * A weak reference, so this holder does not keep a finished Activity alive; getLaunchActivity
     * can return null once that Activity is collected.
     */
    private WeakReference<Activity> current;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getLaunchActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so an older Activity destroyed after a newer one has resumed
        // leaves the newer one in place.
        if (getLaunchActivity() == activity) {
            current = null;
        }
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
}
