/*
 * Sends an app-wide broadcast whose intent action is one of four decoded strings, chosen by which
 * method is called and by its boolean argument; each send goes through the Application held by
 * AppContext, so that must be set first.
 */
package app.analytics;

import android.app.Application;
import android.content.Intent;

import app.ads.util.AppContext;
import stringcodec.internal.impl.core.decode.StringCipher;
import stringcodec.internal.impl.core.decode.StringDecoder;

public class AppBroadcaster {
    public static void sendForegroundBroadcast(boolean z) {
        if (z) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[0], 13)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringCipher.decode(new byte[0], 151)));
        }
    }

    public static void sendBackgroundBroadcast(boolean z) {
        if (z) {
            AppContext.getApplication().sendBroadcast(new Intent(StringCipher.decode(new byte[0], 188)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[0], 64)));
        }
    }
}
