package app.config.loader;

import java.nio.charset.StandardCharsets;

/** Hidden-string reader: hands back the stored bytes as they stand. */
public final class StringCodec {
    private StringCodec() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
