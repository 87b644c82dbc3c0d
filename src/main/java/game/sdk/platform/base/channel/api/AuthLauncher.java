package game.sdk.platform.base.channel.api;

import android.content.Context;

/** The real-name module's screen. */
public interface AuthLauncher {
    void openAuth(Context context);
}
