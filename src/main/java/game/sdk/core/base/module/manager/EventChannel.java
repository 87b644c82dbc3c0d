/*
 * Contract with init, an int resource-state query, two fetch calls and an EmptyCallback listener
 * setter.
 */
package game.sdk.core.base.module.manager;

import game.sdk.core.base.callback.listener.EmptyCallback;

/** The question module. */
public interface EventChannel {
    void init();

    int getResState();

    void getWinConfig();

    void getVerForNet();

    void setCallback(EmptyCallback callback);
}
