/*
 * A static initializer resolves a service class, one instance of it and three of its
 * Context-taking methods once. It keeps them in public static fields shared by the read methods.
 * Each read calls its cached method on the shared instance and returns the String result, or null.
 * If an initializer step throws, later steps are skipped: fields set before the failure keep their
 * values and the rest stay null.
 */
package app.ads.util.reflect;

import android.content.Context;

import app.ads.util.Logger;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import java.lang.reflect.Method;

public class ServiceMethodCache {
    public static Class<?> serviceClass;
    public static Object serviceInstance;
    public static Method primaryMethod;
    public static Method secondaryMethod;
    public static Method tertiaryMethod;

    static {
        try {
            serviceClass = Class.forName(StringDecoder.decode(new byte[] {}, 135));
            // Needs an accessible no-argument constructor. If this fails, serviceInstance stays
            // null and every read returns null even though serviceClass is set.
            serviceInstance = serviceClass.newInstance();
            primaryMethod = serviceClass.getMethod(StringDecoder.decode(new byte[] {}, 135), Context.class);
            secondaryMethod = serviceClass.getMethod(StringDecoder.decode(new byte[] {}, 227), Context.class);
            tertiaryMethod = serviceClass.getMethod(StringDecoder.decode(new byte[] {}, 237), Context.class);
            // Looked up only to verify it exists; the result is not kept
            serviceClass.getMethod(ByteStringDecoder.decode(new byte[] {}, 166), Context.class);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[] {}, 223), StringDecoder.decode(new byte[] {}, 113), e);
        }
    }

    public static String invokeMethodValue(Context context, Method method) {
        String out = null;
        // Both checks cover a partly failed initializer, where the instance or this method was
        // never set.
        if (serviceInstance != null && method != null) {
            try {
                // Invocation errors and a non-String result, which throws ClassCastException at
                // the cast, are logged and leave out as null.
                Object r = method.invoke(serviceInstance, context);
                if (r != null) {
                    out = (String) r;
                }
            } catch (Exception e) {
                Logger.errorWithThrowable(StringDecoder.decode(new byte[] {}, 205), ByteStringDecoder.decode(new byte[] {}, 25), e);
            }
        }
        return out;
    }

    /**
     * Like readSecondary and readTertiary, this differs only in which cached method it passes.
     */
    public static String readPrimary(Context context) {
        return invokeMethodValue(context, primaryMethod);
    }

    public static String readSecondary(Context context) {
        return invokeMethodValue(context, secondaryMethod);
    }

    public static String readTertiary(Context context) {
        return invokeMethodValue(context, tertiaryMethod);
    }
}
