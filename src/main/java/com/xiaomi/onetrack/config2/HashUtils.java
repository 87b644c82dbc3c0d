/*
 * Message digest and hex encoding helpers. The String overloads turn input into bytes with a named
 * charset and hash them with a MessageDigest. They render the result as hex through the
 * table-driven encodeHex. Each call gets a fresh digest from getDigest and none is stored, so
 * concurrent callers never share digest state. hashHex and sha1Hex(byte[]) take a separate path:
 * they format the digest through BigInteger and return an empty string on failure instead of
 * throwing.
 */
package com.xiaomi.onetrack.config2;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    private static final String defaultName = StringDecoder.decode(new byte[]{}, 7);
    private static final char[] lowerHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static final char[] upperHexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * An unknown algorithm becomes an unchecked RuntimeException that keeps only the original
     * message, so the helpers built on this method declare no checked exceptions.
     */
    public static MessageDigest getDigest(String name) {
        try {
            return MessageDigest.getInstance(name);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static byte[] md5Bytes(String msg) {
        // getBytesWithCharset yields null for a null message or an unsupported charset, and that
        // null is what gets hashed.
        return md5Bytes(getBytesWithCharset(msg, StringDecoder.decode(new byte[]{}, 125)));
    }

    public static String md5Hex(String msg) {
        return toHexString(md5Bytes(msg), true);
    }

    public static String sha256Hex(String msg) {
        return toHexString(sha256Bytes(msg), true);
    }

    public static String sha1Hex(String msg) {
        return toHexString(sha1Bytes(msg), true);
    }

    public static byte[] sha1Bytes(String msg) {
        return sha1Bytes(getBytesWithCharset(msg, ByteStringDecoder.decode(new byte[]{}, 122)));
    }

    public static byte[] sha256Bytes(String s) {
        return getSha256Digest().digest(getBytesWithCharset(s, ByteStringDecoder.decode(new byte[]{}, 233)));
    }

    // Hex digest of the string's default-charset bytes; empty for null or empty input.
    public static String hashHex(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        } else {
            // data.getBytes() uses the platform default charset, unlike the String overloads that
            // name a charset.
            return sha1Hex(data.getBytes());
        }
    }

    public static String md5Hex(byte[] bytes) {
        return toHexString(md5Bytes(bytes), true);
    }

    private static MessageDigest getSha256Digest() {
        return getDigest(ByteStringDecoder.decode(new byte[]{}, 111));
    }

    public static String sha256Hex(byte[] bytes) {
        return toHexString(getSha256Digest().digest(bytes), true);
    }

    public static String sha1Hex(byte[] bytes) {
        String buf = "";
        if (bytes != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 203));
                digest.update(bytes);
                // Signum 1 reads the digest as a non-negative number, so a first byte of 0x80 or
                // above is not treated as a sign.
                BigInteger bigInteger = new BigInteger(1, digest.digest());
                buf = String.format(ByteStringDecoder.decode(new byte[]{}, 161), bigInteger);
            } catch (Exception ex) {
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 116),
                        ByteStringDecoder.decode(new byte[]{}, 188) + ex);
            }
        }
        // Null input or a logged failure leaves buf empty; otherwise the formatted text is forced
        // to lowercase.
        return buf.toLowerCase();
    }

    private static MessageDigest getMd5Digest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 148));
    }

    private static MessageDigest getSha1Digest() {
        return getDigest(StringDecoder.decode(new byte[]{}, 77));
    }

    public static byte[] sha1Bytes(byte[] bytes) {
        return getSha1Digest().digest(bytes);
    }

    public static byte[] md5Bytes(byte[] bytes) {
        return getMd5Digest().digest(bytes);
    }

    public static String toHexString(byte[] bytes, boolean lowerCase) {
        // lowerCase picks the digit table, so the same bytes give "a7" or "A7".
        return new String(encodeHex(bytes, lowerCase ? lowerHexChars : upperHexChars));
    }

    /**
     * A null array throws NullPointerException at data.length.
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two output characters per input byte, so 20 bytes give 40 characters.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the shift keeps one nibble of the sign-extended byte: for 0xA7 (-89),
            // 0xF0 & -89 is 0xA0, which shifts to 10, giving 'a'; 0x0F & -89 is 7, giving '7'.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    /**
     * A null message and an unsupported charset both give null; the encoding exception is
     * swallowed.
     */
    private static byte[] getBytesWithCharset(String msg, String charset) {
        if (msg == null) {
            return null;
        }
        try {
            return msg.getBytes(charset);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }
}
