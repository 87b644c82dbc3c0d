package game.sdk.bridge;

/** Holds the listener of the native event hub. */
public class EventHub {
    public interface Listener {
    }

    private static final EventHub INSTANCE = new EventHub();
    public Listener listener;

    public static EventHub getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
