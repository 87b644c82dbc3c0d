package ads.nativead.template;

import com.featureflag.FeatureFlags;

/**
 * Settings of the native templates, from the remote config items.
 */
public class TemplateSettings {
    public static String getConfig(String name) {
        return FeatureFlags.getValue(name);
    }

    /** The GIF template's size mode (7 or 8 enlarge it), 0 when unset. */
    public static int getMode() {
        try {
            return Integer.parseInt(getConfig("gif_mode"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
