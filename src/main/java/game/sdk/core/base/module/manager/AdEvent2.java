package game.sdk.core.base.module.manager;

import game.sdk.core.base.callback.listener.IntegralListener;

/** The integral module, driven by the game screen's lifecycle. */
public interface AdEvent2 {
    void init();

    void cancel();

    void resume();

    void setCallback(IntegralListener callback);
}
