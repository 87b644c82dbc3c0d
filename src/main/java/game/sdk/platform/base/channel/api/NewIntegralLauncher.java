package game.sdk.platform.base.channel.api;

/** The new integral module's screen. */
public interface NewIntegralLauncher {
    void openIntegral(String json);
}
