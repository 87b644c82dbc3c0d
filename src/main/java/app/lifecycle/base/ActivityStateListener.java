/*
 * Abstract hooks binding an AdRequest to an ActivityHost and handling stop and destroy; extends
 * LifecycleBase.
 */
package app.lifecycle.base;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;

public abstract class ActivityStateListener extends LifecycleBase {

    public abstract void bind(AdRequest adRequest, ActivityHost activityHost);

    public abstract void onStop(AdRequest argCache);

    public abstract void onDestroy(AdRequest argCache);

}
