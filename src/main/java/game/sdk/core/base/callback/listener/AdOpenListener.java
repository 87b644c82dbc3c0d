package game.sdk.core.base.callback.listener;

/** A listener the bridge hands to an optional module; the module defines what it hears. */
public interface AdOpenListener {
}
