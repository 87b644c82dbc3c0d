package ad.manager.base.core.hook;

import ad.manager.SplashAdHook;
import ad.manager.base.core.hook.component.AdShowManager;
import ad.manager.base.core.hook.component.AdStatsListener;

/** Optional hooks of the ad SDK; each stays null until an integration sets it. */
public final class AdSdkHolder {
    public static SplashAdHook splashHook;
    public static AdStatsListener statsListener;
    public static AdShowManager showManager;

    private AdSdkHolder() {
    }
}
