/*
 * Each parameter becomes a "name=value" string, and those strings are sorted and joined after host
 * and path with '&'. The token is appended last, and the whole text is MD5-hashed as UTF-8 into
 * lowercase hex.
 */
package app.net.util;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.http2.HttpHeader;

/** Request signature: MD5 hex of host, path, the params sorted by name, and the token. */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static String buildUrl(String host, String path, List<HttpHeader> params, String token) {
        List<String> pairs = new ArrayList<>();
        if (params != null) {
            for (HttpHeader p : params) {
                // A null value is appended as the text "null", since string concatenation does
                // that.
                pairs.add(p.getName() + "=" + p.getValue());
            }
        }
        // Whole "name=value" strings are compared, so duplicate names are ordered by value. With
        // host "h", path "/p", params b=2 and a=1 and token "t", the text hashed is
        // "h/p&a=1&b=2t".
        Collections.sort(pairs);
        StringBuilder sb = new StringBuilder();
        sb.append(host).append(path);
        for (String pair : pairs) {
            sb.append('&').append(pair);
        }
        sb.append(token);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits keeps every byte at exactly two
                // characters, so byte -1 gives "ff", 10 gives "0a", and the result is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform, so this path is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
