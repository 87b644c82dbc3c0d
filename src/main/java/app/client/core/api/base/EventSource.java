package app.client.core.api.base;

/** Something that events come from. */
public interface EventSource {
}
