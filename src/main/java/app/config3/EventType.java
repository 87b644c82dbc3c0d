package app.config3;

/** What the native bridge reports on; the order matches the bridge's event codes. */
public enum EventType {
    REMOTE_CONFIG, XML_CONFIG, SESSION_INFO
}
