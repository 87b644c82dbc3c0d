package ad.manager;

/** Set-up that a splash integration runs when the dispatcher starts. */
public interface SplashAdHook {
    void init();
}
