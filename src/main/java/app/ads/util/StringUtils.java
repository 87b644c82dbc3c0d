/*
 * True only when the string is neither null nor of length zero.
 */
package app.ads.util;

import android.text.TextUtils;

public final class StringUtils {

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
