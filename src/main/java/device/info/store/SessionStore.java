/*
 * A singleton holding one volatile timestamp, which is 0 until some caller sets it and is visible
 * across threads.
 */
package device.info.store;

/** The current session's facts. */
public final class SessionStore {
    private static final SessionStore INSTANCE = new SessionStore();

    public volatile long timestamp;

    public static SessionStore getInstance() {
        return INSTANCE;
    }
}
