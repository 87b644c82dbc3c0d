/*
 * Abstract hooks, each taking an AdRequest, for application creation and activity create, pause,
 * stop and destroy, without a resume hook.
 */
package app.lifecycle.base;

import ad.manager.AdRequest;

public abstract class AppLifecycleManager extends LifecycleBase {

    public abstract void onApplicationCreate(AdRequest adRequest);

    public abstract void onPause(AdRequest adRequest);

    public abstract void onStop(AdRequest adRequest);

    public abstract void onCreate(AdRequest adRequest);

    public abstract void onDestroy(AdRequest adRequest);

}
