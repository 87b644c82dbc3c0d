/*
 * Looks up a class by a decoded name and reflectively calls its static method that takes a
 * Context, returning the resulting string and logging it on success. A failure in the lookup or
 * the invocation yields null.
 */
package app.ads.util;

import android.content.Context;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.lang.reflect.Method;

public class DeviceIdReader {

    public static String readDeviceId(Context context) {
        Class clazz = null;
        String id = null;
        try {
            // A missing class ends the method with null before any method lookup.
            clazz = Class.forName(ByteStringDecoder.decode(new byte[] {}, 101));
        } catch (Exception e) {
            return id;
        }
        Method currentMToken = null;
        try {
            currentMToken = clazz.getMethod(ByteStringDecoder.decode(new byte[] {}, 98), Context.class);

            id = (String) currentMToken.invoke(null, context);
        } catch (Exception e) {
            return id;
        }
        try {
            Logger.debug(StringDecoder.decode(new byte[] {}, 122), StringDecoder.decode(new byte[] {}, 103) + id);
        } catch (Exception ignore) {}
        return id;
    }
}
