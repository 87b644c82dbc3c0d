/*
 * Supplies the AppLauncher implementation; each call returns a new IntentOpener.
 */
package app.ads.sdk.core.lib.launch;

public class IntentOpenerFactory {

    public static AppLauncher create() {
        return new IntentOpener();
    }
}
