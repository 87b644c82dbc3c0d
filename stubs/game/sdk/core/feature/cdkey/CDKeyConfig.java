// Stands in for the CD-key service's switch: the service is not present here.
package game.sdk.core.feature.cdkey;

public final class CDKeyConfig {
    public static boolean supported;

    private CDKeyConfig() {
    }

    public static boolean isSupported() {
        return supported;
    }
}
