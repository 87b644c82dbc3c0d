/*
 * Forwards application and activity lifecycle callbacks to the AnalyticsManager from
 * getInstance(), one call per callback with the same arguments, as the @ServiceImpl implementation
 * of UsageLifecycleService.
 */
package app.analytics.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.e.analytics.AnalyticsManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.modules.common.core.service.lifecycle.UsageLifecycleService;

@ServiceImpl
public class UsageLifecycleServiceImpl implements UsageLifecycleService {

    // APP Lifecycle callbacks

    @Override
    public void initialize(Context context) {
        // The context is passed on to init; this class keeps no state of its own.
        AnalyticsManager.getInstance().init(context);
    }

    @Override
    public void onApplicationCreated(Application application) {
        AnalyticsManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application appA, Context context) {
        // Both the application and its base context are passed through unchanged.
        AnalyticsManager.getInstance().applicationAttachBaseContext(appA, context);
    }

    @Override
    public void preload() {
        // Only fetches the manager and drops the result, so the sole effect is whatever
        // getInstance does itself.
        AnalyticsManager.getInstance();
    }


    // Activity Lifecycle callbacks

    @Override
    public void onActivityCreated(Activity activity) {
        AnalyticsManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AnalyticsManager.getInstance().activityOnDestroy(activity);
    }

}
