/*
 * Shaped like the question contract: init, an int state, two fetch calls and a listener setter.
 */
package game.sdk.core.base.module.manager;

import game.sdk.core.base.callback.listener.EmptyCallback;

/** The survey module. */
public interface SurveyCallback {
    void init();

    int getState();

    void getVerForNet();

    void getWinConfig();

    void setSurveyListener(EmptyCallback listener);
}
