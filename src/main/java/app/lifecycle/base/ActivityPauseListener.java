/*
 * Abstract pause, stop and destroy hooks, each taking an AdRequest, extending LifecycleBase.
 */
package app.lifecycle.base;

import ad.manager.AdRequest;

public abstract class ActivityPauseListener extends LifecycleBase {

    public abstract void onPause(AdRequest adRequest);

    public abstract void onStop(AdRequest adRequest);

    public abstract void onDestroy(AdRequest adRequest);

}
