package app.config.sdk;

import app.config.sdk.api.UsageListener;

/** The pay limit's usage keeper; null until one is set. */
public final class AdSdkHolder {
    public static UsageListener listener;
}
