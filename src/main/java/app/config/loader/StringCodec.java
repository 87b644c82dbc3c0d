package app.config.loader;

import java.nio.charset.StandardCharsets;

/** Hidden-string reader: hands back the stored bytes as they stand. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** Encodes a report's text for a URL query. */
    public static String encode(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }
}
