package app.ads.sdk.core.base.lifecycle;

/**
 * A popup that follows the app going to the background and back.
 */
public interface PopupHost {
    void onStateChanged(boolean background);
}
