package game.sdk.bridge;

/** A result the bridge posts on EventBus for the game: what happened (its code) and the values that go with it. */
public class AdResultEvent {
    public final int type;
    public final Object[] values;

    public AdResultEvent(int type, Object... values) {
        this.type = type;
        this.values = values;
    }
}
