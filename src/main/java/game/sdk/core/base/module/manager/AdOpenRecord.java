/*
 * Contract that is started by init and stopped by cancel, with state passed in as a string.
 */
package game.sdk.core.base.module.manager;

import game.sdk.core.base.callback.listener.AdOpenListener;

/** The new integral module. */
public interface AdOpenRecord {
    void init();

    void cancel();

    void updateState(String state);

    void setCallback(AdOpenListener listener);
}
