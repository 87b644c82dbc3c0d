/*
 * Collects every component of the registry once, at construction, and fans each lifecycle step out
 * to it by type. A service is checked as LifecycleService, then AppLifecycleService, then
 * LifecycleListener2, so one implementing several gets only the first matching branch. Application
 * steps arrive as direct calls from LaunchEntry, attachBaseContext and then onCreate. Activity
 * steps come from the framework once onCreate registers this hub. Resume and pause also drive the
 * stat sessions and the usage timer, and a count of started Activities drives AppContext's active
 * flag.
 */
package com.launch.entry;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import analytics.cache.StatManager;

import app.ads.util.AppContext;
import app.analytics.sdk.UsageTimer;
import app.config.sdk.api.LifecycleListener2;
import app.core.base.common.service.lifecycle.AppLifecycleService;
import app.modules.common.core.service.lifecycle.LifecycleService;
import app.sdk.core.common.registry.ComponentProvider;

import java.util.ArrayList;
import java.util.List;

// Feeds the @ServiceImpl services of the component registry, the stat sessions and the usage timer with the Application's and every Activity's lifecycle.
public class LifecycleHub implements Application.ActivityLifecycleCallbacks {
    /**
     * A flat list in the map's iteration order; every dispatch walks it in that order, and it does
     * not change after construction.
     */
    private final List<Object> services = new ArrayList<>();
    /**
     * Started on each resume and paused on each pause, so it runs only while some Activity is
     * resumed.
     */
    public final UsageTimer usage = new UsageTimer();
    // started Activities; the app is active (foreground broadcast) while any is started
    private int started;

    /**
     * Runs from LaunchEntry's field initializer, before attachBaseContext, so the list is filled
     * before the first lifecycle call.
     */
    public LifecycleHub(ComponentProvider provider) {
        for (SparseArray<Object> array : provider.getComponentMap().values()) {
            for (int i = 0; i < array.size(); i++) {
                // Only the values are kept; neither the map keys nor the sparse-array keys take
                // part in dispatch.
                services.add(array.valueAt(i));
            }
        }
    }

    public void attachBaseContext(Application app, Context base) {
        // Each service is warmed (preload or warmUp) right before its own attach call, not all
        // services up front.
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).preload();
                ((LifecycleService) s).onApplicationAttachBaseContext(app, base);
            } else if (s instanceof AppLifecycleService) {
                ((AppLifecycleService) s).preload();
                ((AppLifecycleService) s).attachBaseContext(app, base);
            } else if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).warmUp();
                ((LifecycleListener2) s).onApplicationAttachBaseContext(app, base);
            }
        }
    }

    public void onCreate(Application app) {
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).onApplicationCreated(app);
                ((LifecycleService) s).initialize(app);
            } else if (s instanceof AppLifecycleService) {
                ((AppLifecycleService) s).onApplicationCreate(app);
                ((AppLifecycleService) s).init(app);
            } else if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onApplicationCreated(app);
                ((LifecycleListener2) s).onSdkInit(app);
            }
        }
        // Registered only after every service has had its Application create calls, so no Activity
        // callback reaches a service before that setup.
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).onActivityCreated(activity);
            } else if (s instanceof AppLifecycleService) {
                ((AppLifecycleService) s).onActivityCreate(activity);
            } else if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onActivityCreated(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop feed only the stats and the counter; services are not told of them.
        StatManager.getInstance().onStart(activity);
        // Post-increment: only the step from 0 to 1, the first started Activity, sets the app
        // active.
        if (started++ == 0) {
            AppContext.setActive(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The timer and stats resume before any service sees the Activity resume.
        usage.start();
        StatManager.getInstance().onResume();
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).onActivityResumed(activity);
            } else if (s instanceof AppLifecycleService) {
                ((AppLifecycleService) s).onActivityResume(activity);
            } else if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Mirrors resume: the timer and stats pause first, then the services are told.
        usage.pause();
        StatManager.getInstance().onPause(activity);
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).onActivityPaused(activity);
            } else if (s instanceof AppLifecycleService) {
                ((AppLifecycleService) s).onActivityPause(activity);
            } else if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement: the flag clears only when the last started Activity stops. Example: A
        // starts (1, active), B starts (2), A stops (1, still active), B stops (0, inactive).
        if (--started == 0) {
            AppContext.setActive(false);
        }
    }

    // the game screen forwards what no lifecycle callback carries
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only LifecycleListener2 services receive activity results and new intents.
        for (Object s : services) {
            if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    public void onNewIntent(Intent data) {
        for (Object s : services) {
            if (s instanceof LifecycleListener2) {
                ((LifecycleListener2) s).onActivityNewIntent(data);
            }
        }
    }

    /**
     * Saving state needs no work here; the method exists because the callbacks interface requires
     * it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only LifecycleService implementations hear of destruction; the other two kinds get no
        // destroy call.
        for (Object s : services) {
            if (s instanceof LifecycleService) {
                ((LifecycleService) s).onActivityDestroyed(activity);
            }
        }
    }
}
