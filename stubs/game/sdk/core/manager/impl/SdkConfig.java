// Stands in for the game SDK core's start-up config: it carries the debug switch.
package game.sdk.core.manager.impl;

public class SdkConfig {
    public final boolean debug;

    SdkConfig(Builder builder) {
        this.debug = builder.debug;
    }

    public static class Builder {
        boolean debug;

        public Builder loadDefaults() {
            debug = false;
            return this;
        }

        public Builder setDebug(boolean value) {
            debug = value;
            return this;
        }

        public Builder prepare() {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
