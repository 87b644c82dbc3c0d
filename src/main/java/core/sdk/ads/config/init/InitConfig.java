/*
 * Collects start flags through a chained Builder into one Settings object, which build wraps
 * without copying. Flags start false; enableTestMode and enableLogging can only set theirs to
 * true, while setDebug can set either value. Changing the builder after build still alters the
 * built config's Settings.
 */
package core.sdk.ads.config.init;

/** The ad SDK's start settings: test mode, debug and logging. */
public class InitConfig {
    public static class Settings {
        public boolean testMode;
        public boolean debug;
        public boolean logging;
    }

    public static class Builder {
        private final Settings settings = new Settings();

        public Builder enableTestMode() {
            settings.testMode = true;
            return this;
        }

        public Builder setDebug(boolean debug) {
            settings.debug = debug;
            return this;
        }

        public Builder enableLogging() {
            settings.logging = true;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(settings);
        }
    }

    private final Settings settings;

    private InitConfig(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }
}
