/*
 * Abstract dispatch of an AdConfig with a Callback that declares no methods.
 */
package app.lifecycle.base;

import ad.manager.AdConfig;

public abstract class ActivityRouter {

    public boolean active;

    public abstract void dispatch(AdConfig adConfig, Callback callback);

    public interface Callback {
    }
}
