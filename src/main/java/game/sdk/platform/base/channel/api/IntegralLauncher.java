package game.sdk.platform.base.channel.api;

/** The integral module's screen. */
public interface IntegralLauncher {
    void openIntegral();
}
