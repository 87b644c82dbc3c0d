/*
 * Turns strings and bytes into hexadecimal text. hashHex and hashString digest a string with
 * MessageDigest; hashHex formats each byte with integer arithmetic, while hashString goes through
 * toHex and byteToHex, which read the hexPairs table. Failures are swallowed: hashHex then returns
 * an empty string and hashString its input.
 */
package app.config.loader;

import java.security.MessageDigest;

import app.text.decoder.ByteStringDecoder;
import app.text.decoder.StringDecoder;

public final class HashUtil {

    public static String hashHex(String txt) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{112, 79, 68, 86, 10}, 233));
            byte[] digest = messageDigest.digest(txt.getBytes());

            StringBuilder sb = new StringBuilder();
            // (b & 0xFF) | 0xFFFFFF00 always gives eight hex digits; for example, byte -1 gives
            // ffffffff and 0x0A gives ffffff0a, so substring(6) leaves ff and 0a.
            for (byte b : digest) {
                // Two lowercase hex digits per byte, zero-padded.
                sb.append(Integer.toHexString(b & 0xFF | 0xFFFFFF00).substring(6));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String toHex(byte[] buffer) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < buffer.length; i++) {
            sb.append(byteToHex(buffer[i]));
        }
        return sb.toString();

    }

    public static String byteToHex(byte b) {
        int _b = b;

        // Adding 256 maps a signed byte onto 0..255; for example, -1 becomes 255, which splits
        // into high 15 and low 15, both within the 16 entries of hexPairs.
        if (_b < 0) {
            _b += 256;
        }
        int high = _b / 16;
        int low = _b % 16;
        return hexPairs[high] + hexPairs[low];
    }

    /**
     * Hashes the input and returns it in hex; on failure the input itself is returned.
     */
    public static String hashString(String in) {
        String result = null;
        try {
            // The input is copied before the digest lookup, so a failure there returns that copy;
            // a null input throws here and null is returned.
            result = new String(in);
            MessageDigest md;

            md = MessageDigest.getInstance(ByteStringDecoder.decode(new byte[]{}, 140));
            byte[] hash = md.digest(result.getBytes());
            result = toHex(hash);
        } catch (Exception ignored) {
        }
        return result;
    }

    public static final String[] hexPairs = {ByteStringDecoder.decode(new byte[]{}, 208), ByteStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{83}, 97), StringDecoder.decode(new byte[]{23}, 36), StringDecoder.decode(new byte[]{113}, 69), ByteStringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{27}, 45), ByteStringDecoder.decode(new byte[]{}, 167), ByteStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{83}, 106), StringDecoder.decode(new byte[]{-21}, 138), ByteStringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{-26}, 133), ByteStringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{85}, 48), ByteStringDecoder.decode(new byte[]{}, 179)};
}
