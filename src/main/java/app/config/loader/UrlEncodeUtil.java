/*
 * Form-encodes a value as UTF-8, so "a b&c" becomes "a+b%26c". If the charset is refused, the
 * value comes back unchanged.
 */
package app.config.loader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes a query value as UTF-8. */
public final class UrlEncodeUtil {
    private UrlEncodeUtil() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
