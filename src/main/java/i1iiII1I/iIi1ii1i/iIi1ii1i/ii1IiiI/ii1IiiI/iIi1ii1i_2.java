package i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI;

import java.nio.charset.StandardCharsets;

/** Hidden-string reader: hands back the stored bytes as they stand. */
public final class iIi1ii1i_2 {
    private iIi1ii1i_2() {
    }

    public static String ii1IiiI(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
