/*
 * Abstract task that holds an ActivityRouter and declares binding to an ActivityHost, pause
 * handling, flush, and four-string event tracking.
 */
package app.lifecycle.base;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;

public abstract class ActivityTask extends LifecycleBase {

    public ActivityRouter router;

    public abstract void bind(AdRequest adRequest, ActivityHost activityHost);

    public abstract void onPause(AdRequest argCache);

    public abstract void flush();

    public abstract void trackEvent(String first, String second, String third, String fourth);

}
