/*
 * Holds a fixed debug flag and network flag taken from a mutable Builder. The Builder starts with
 * debug off and every other flag on, and its setters return the same instance so calls can be
 * chained. The constructor reads all six flags through the Builder's static accessors.
 */
package app.config3;

public final class SwitchConfig {

    public final boolean debugEnabled;
    public final boolean networkEnabled;

    public SwitchConfig(Builder builder) {
        this.debugEnabled = Builder.isDebug(builder);
        Builder.isVerbose(builder);
        Builder.isLogEnabled(builder);
        Builder.isCrashReporting(builder);
        Builder.isAnalyticsEnabled(builder);
        this.networkEnabled = Builder.isNetworkEnabledFlag(builder);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public static final class Builder {

        public boolean debug = false;
        public boolean verbose = true;
        public boolean logEnabled = true;
        public boolean crashReporting = true;
        public boolean analyticsEnabled = true;
        /**
         * No setter changes this flag, but the field is public and can be assigned directly before
         * build.
         */
        public boolean networkEnabled = true;

        public static boolean isLogEnabled(Builder b) { return b.logEnabled; }
        public static boolean isAnalyticsEnabled(Builder b) { return b.analyticsEnabled; }
        public static boolean isVerbose(Builder b) { return b.verbose; }
        public static boolean isDebug(Builder b) { return b.debug; }
        public static boolean isNetworkEnabledFlag(Builder b) { return b.networkEnabled; }
        public static boolean isCrashReporting(Builder b) { return b.crashReporting; }

        public Builder disableAnalytics() {
            this.analyticsEnabled = false;
            return this;
        }

        public Builder disableVerbose() {
            this.verbose = false;
            return this;
        }

        public Builder setDebug(boolean value) {
            this.debug = value;
            return this;
        }

        /**
         * Each build copies the current flags, so later changes to the Builder do not affect
         * configs built earlier.
         */
        public SwitchConfig build() {
            return new SwitchConfig(this);
        }
    }
}
