/*
 * Resolves a fixed class and its public static method taking two Strings, then calls it with the
 * caller's name and fallback. The result is cast to String. invokeWithEmptyDefault is the same
 * call with an empty fallback.
 */
package app.ads.util.reflect;

import app.ads.util.Logger;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import java.lang.reflect.Method;

/**
 * Calls a static (String, String) method of a class resolved by name; returns the fallback on failure.
 */
public final class ReflectiveStringInvoker {
    public static String invokeStringMethod(String methodName, String fallback) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[] {}, 154));
            Method method = clazz.getMethod(StringDecoder.decode(new byte[] {}, 165), String.class, String.class);
            // A null receiver works because the method is static. A null return passes through the
            // cast as null, not as the fallback.
            Object out = method.invoke(null, methodName, fallback);
            return (String) out;
        } catch (Exception e) {
            // Any exception, including a ClassCastException from a non-String result, is logged
            // and replaced by the fallback.
            Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[] {}, 148), ByteStringDecoder.decode(new byte[] {}, 175), e);
            return fallback;
        }
    }

    public static String invokeWithEmptyDefault(String methodName) {
        return invokeStringMethod(methodName, "");
    }
}
