package app.config3;

/** How a native bridge step ended; the order matches the bridge's status codes. */
public enum EventStatus {
    SUCCESS, FAILED, ERROR, CANCELLED
}
