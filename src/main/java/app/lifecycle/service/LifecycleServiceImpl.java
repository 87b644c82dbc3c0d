/*
 * Routes application and activity lifecycle callbacks to the object returned by
 * AdManager2.getManager(), fetched again on every callback, as the @ServiceImpl implementation of
 * LifecycleService.
 */
package app.lifecycle.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import ad.manager.AdManager2;

import app.modules.common.core.service.lifecycle.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {

    // APP 生命周期 Callback Hub

    @Override
    public void initialize(Context context) {
        // The context argument is not passed on; init takes no arguments.
        AdManager2.getManager().init();
    }

    @Override
    public void onApplicationCreated(Application application) {
        AdManager2.getManager().applicationOnCreate(application);
    }

    @Override
    public void onApplicationAttachBaseContext(Application appA, Context context) {
        AdManager2.getManager().applicationAttachBaseContext(appA, context);
    }

    @Override
    public void preload() {
        // Calls getManager only for its own side effects; the result is dropped.
        AdManager2.getManager();
    }

    // 活动生命周期 Callback Hub

    @Override
    public void onActivityCreated(Activity activity) {
        AdManager2.getManager().activityOnCreate(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdManager2.getManager().activityOnResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdManager2.getManager().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Forwards to onActivityDestroy, named differently from the other activity methods, which
        // use the activityOn prefix.
        AdManager2.getManager().onActivityDestroy(activity);
    }


}
