/*
 * A singleton whose configure copies the logging flag from InitConfig settings into enabled, and
 * logs both that flag and test mode at info level.
 */
package core.sdk.ads.log.print;

import android.util.Log;

import core.sdk.ads.config.init.InitConfig;

/** The ad SDK's log switch. */
public class LogPrinter {
    private static final LogPrinter INSTANCE = new LogPrinter();
    public boolean enabled;

    public static LogPrinter getInstance() {
        return INSTANCE;
    }

    public void configure(InitConfig.Settings settings) {
        enabled = settings.logging;
        Log.i("LogPrinter", "logging " + enabled + ", test mode " + settings.testMode);
    }
}
