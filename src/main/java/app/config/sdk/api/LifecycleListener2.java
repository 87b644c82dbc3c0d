/*
 * Callbacks a service receives as the Application attaches and is created, and as Activities are
 * created, resumed, paused, return results or get new intents. warmUp takes no arguments and
 * onSdkInit takes only a Context.
 */
package app.config.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A @ServiceImpl service told of the Application's and the Activities' lifecycle. */
public interface LifecycleListener2 {
    void warmUp();

    void onApplicationAttachBaseContext(Application app, Context base);

    void onApplicationCreated(Application app);

    void onSdkInit(Context ctx);

    void onActivityCreated(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Intent data);
}
