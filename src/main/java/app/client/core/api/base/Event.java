package app.client.core.api.base;

/** An event passed to an EventHandler. */
public interface Event {
}
