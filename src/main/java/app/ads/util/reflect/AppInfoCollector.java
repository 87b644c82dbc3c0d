/*
 * Gathers candidate strings in a fixed order: a reflected ApplicationInfo field, three values
 * fetched through ReflectiveStringInvoker, then a constant. Failed or empty sources are skipped,
 * so the list's length varies, but the constant is always appended last. The third fetched value
 * is split on a one-byte separator, and each non-empty piece is added separately.
 */
package app.ads.util.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoCollector {
    /**
     * Reads a hidden String field of the app's ApplicationInfo by reflection; null on failure.
     */
    public static String getAppInfoString(Context context) {
        // Any failure, such as a missing class or field, a non-String value or a null context, is
        // caught as Throwable and becomes null, so callers need only a null check.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            Class<?> clazz = Class.forName(ByteStringDecoder.decode(new byte[] {}, 88));
            Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[] {}, 175));
            // Lets field.get read the field even if it is not public; otherwise it throws
            // IllegalAccessException.
            field.setAccessible(true);
            String s = (String) field.get(info);
            return s;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static List<String> collectCandidateValues(Context context) {
        List<String> result = new ArrayList<>();

        String fromAppInfo = getAppInfoString(context);
        if (!TextUtils.isEmpty(fromAppInfo)) {
            result.add(fromAppInfo);
        }

        // The invoker returns the fallback on failure, so an empty string means either a failed
        // call or an empty value, and both are skipped.
        String firstValue = ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[] {}, 124), "");
        if (!TextUtils.isEmpty(firstValue)) result.add(firstValue);

        String secondValue = ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[] {}, 56), "");
        if (!TextUtils.isEmpty(secondValue)) result.add(secondValue);

        String joinedValues = ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[] {}, 183), "");
        if (!TextUtils.isEmpty(joinedValues)) {
            byte[] t = new byte[1]; t[0] = -5;
            // split treats its argument as a regular expression. Empty pieces, such as those from
            // two adjacent separators, are dropped below.
            String[] parts = joinedValues.split(StringDecoder.decode(t, 215));
            if (parts != null) {
                for (int i = 0; i < parts.length; i++) {
                    if (!TextUtils.isEmpty(parts[i])) result.add(parts[i]);
                }
            }
        }

        result.add(StringDecoder.decode(new byte[] {}, 105));
        return result;
    }
}
