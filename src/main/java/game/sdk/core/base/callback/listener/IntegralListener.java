package game.sdk.core.base.callback.listener;

/** The listener the bridge hands to the integral module; the module defines what it hears. */
public interface IntegralListener {
}
