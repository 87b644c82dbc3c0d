package game.sdk.bridge;

/** A role of the bridge; it declares no calls of its own. */
public interface AdEventReporter {
}
