package app.events;

import app.client.core.api.base.EventSource;
import app.client.core.api.base.Event;

/**
 * Event source that also accepts events dispatched to it.
 */
public interface EventHandler extends EventSource {
    /**
     * Get handler's priority
     */
    int priority ();

    /**
     * Takes one event sent to this handler; implementations decide the handling.
     */
    void dispatch (Event event);
}
