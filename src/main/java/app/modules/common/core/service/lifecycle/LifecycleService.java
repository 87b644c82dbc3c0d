/*
 * Declares the hooks an implementation needs: initialization with a Context, Application creation
 * and base-context attachment, a preload step, and the create, resume, pause and destroy events of
 * each Activity.
 */
package app.modules.common.core.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

// An app-wide service fed with the Application's and Activities' lifecycle.
public interface LifecycleService {
    void initialize(Context context);

    void onApplicationCreated(Application application);

    void onApplicationAttachBaseContext(Application application, Context context);

    void preload();

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityDestroyed(Activity activity);
}
