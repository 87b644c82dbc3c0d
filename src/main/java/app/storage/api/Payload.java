package app.storage.api;

/** What a Store saves. */
public interface Payload {
}
