/*
 * Callbacks for the Application's attachBaseContext and onCreate and for Activity create, resume
 * and pause, plus init with a Context and an argument-free preload.
 */
package app.core.base.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// An app-wide service fed with the Application's and Activities' lifecycle.
public interface AppLifecycleService {
    void onActivityPause(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void attachBaseContext(Application application, Context context);

    void init(Context context);

    void preload();

    void onApplicationCreate(Application application);
}
