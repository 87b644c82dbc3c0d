package game.sdk.bridge;

/** Holds the listener that the native side tells of a yes/no event (whether the player is registered). */
public class BoolEventHub {
    public interface BoolEventListener {
        void onBoolEvent(boolean value);
    }

    private static final BoolEventHub INSTANCE = new BoolEventHub();
    public BoolEventListener listener;

    public static BoolEventHub getInstance() {
        return INSTANCE;
    }

    public void setListener(BoolEventListener listener) {
        this.listener = listener;
    }
}
