/*
 * Has the same init and cancel pairing as the new integral contract, plus openIntegralV3, which
 * takes a JSON string.
 */
package game.sdk.core.base.module.manager;

import game.sdk.core.base.callback.listener.ChannelListener;

/** The integral V3 module. */
public interface ChannelHolder {
    void init();

    void cancel();

    void openIntegralV3(String json);

    void updateState(String state);

    void setCallback(ChannelListener listener);
}
