package ad.text.encoding.codec.strings;

import java.nio.charset.StandardCharsets;

/** Hidden-string reader: hands back the stored bytes as they stand. */
public final class ByteStringDecoder {
    private ByteStringDecoder() {
    }

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
