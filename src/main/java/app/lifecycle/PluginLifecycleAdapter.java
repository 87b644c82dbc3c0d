/*
 * Forwards each AppLifecycleService callback to the PluginManager singleton, which passes it on to
 * its registered listeners and loaded plugins. attachBaseContext hands over only the Application
 * and drops its Context argument, and init ignores its Context entirely.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.core.base.common.service.lifecycle.AppLifecycleService;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class PluginLifecycleAdapter implements AppLifecycleService {
    @Override
    public void onActivityPause(Activity activity) {
        PluginManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PluginManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PluginManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        PluginManager.getInstance().applicationAttachBaseContext(application);
    }

    @Override
    public void init(Context context) {
        PluginManager.getInstance().init();
    }

    @Override
    public void preload() {
        // Only fetches the singleton so it is built ahead of the other callbacks; no plugin work
        // happens here.
        PluginManager.getInstance();
    }

    @Override
    public void onApplicationCreate(Application application) {
        PluginManager.getInstance().applicationOnCreate(application);
    }
}
