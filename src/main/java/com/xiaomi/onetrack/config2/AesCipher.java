/*
 * Symmetric encryption helpers over javax.crypto. The byte-array methods take raw keys. The string
 * wrappers move data through URL-safe, unwrapped Base64 or through hex, and use a string key's
 * default-charset bytes as the key. A KeyGenerator set up once in the static block produces random
 * keys. The cipher methods log failures and return null instead of throwing. sortAndHash derives a
 * digest from a seed by sorting its characters and hashing them through HashUtils.
 */
package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * Created once in the static block with a 128-bit key size; if getInstance fails, the error is
     * only logged and the field stays null.
     */
    private static KeyGenerator keyGenerator = null;

    private static final String defaultKeyName;
    private static final String defaultIvName;
    private static final String defaultSeedName;

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, 122));
            keyGenerator.init(128);
        } catch (Exception e) {
            Logger.log(Logger.formatTag(StringDecoder.decode(new byte[]{}, 189)), ByteStringDecoder.decode(new byte[]{}, 165), e);
        }
        defaultKeyName = ByteStringDecoder.decode(new byte[]{}, 206);
        defaultIvName = ByteStringDecoder.decode(new byte[]{}, 13);
        defaultSeedName = ByteStringDecoder.decode(new byte[]{}, 150);
    }

    /**
     * Each call returns the encoded bytes of a fresh random key from the shared generator.
     */
    public static byte[] generateAesKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * Mode 2 is Cipher.DECRYPT_MODE. Any failure, such as a key of the wrong length or data the
     * cipher rejects, is logged with the data and key lengths and ends in a null return.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key,
                    ByteStringDecoder.decode(new byte[]{}, 236));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 235));
            cipher.init(2, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 212), ByteStringDecoder.decode(new byte[]{}, 24), e);
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 116) + data.length + ByteStringDecoder.decode(new byte[]{}, 225) + key.length);
            return null;
        }
    }

    /**
     * Parses two hex digits per byte, high nibble first, so "1f" gives 1*16+15 = 31. Null or empty
     * input returns null, an odd trailing digit is ignored, and a non-hex digit throws
     * NumberFormatException to the caller.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1)
            return null;
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            int high = Integer.parseInt(str.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(str.substring(i * 2 + 1, i * 2 + 2), 16);
            b[i] = (byte) (high * 16 + low);
        }
        return b;
    }

    public static String decryptFromBase64(String data, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags encryptToBase64 writes with,
        // so its output decodes here.
        byte[] decodeData = Base64.decode(data, 10);
        byte[] dencryptedData = decryptWithKeyString(decodeData, key);
        // Plaintext bytes become text in the platform default charset, the charset
        // encryptStringToBytes used on the way in.
        return new String(dencryptedData);
    }

    private static byte[] encryptStringToBytes(String plainData, String key) {
        // Data and key both use the default charset, so the key's byte length, which the cipher
        // checks, depends on that charset for non-ASCII keys.
        return encrypt(plainData.getBytes(), key.getBytes());
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, ByteStringDecoder.decode(new byte[]{}, 24));
            Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 82));
            // Mode 1 is Cipher.ENCRYPT_MODE; errors are logged and reported as null.
            cipher.init(1, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(Logger.formatTag(ByteStringDecoder.decode(new byte[]{}, 182)), ByteStringDecoder.decode(new byte[]{}, 251), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyString(byte[] data, String keyString) {
        try {
            // A null keyString gives a null key, which SecretKeySpec rejects, so the catch returns
            // null.
            byte[] key = toBytes(keyString);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, ByteStringDecoder.decode(new byte[]{}, 205));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 236));
            cipher.init(2, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger.log(Logger.formatTag(ByteStringDecoder.decode(new byte[]{}, 195)), ByteStringDecoder.decode(new byte[]{}, 106), e);
            return null;
        }
    }

    private static byte[] toBytes(String plainText) {
        return (plainText != null) ? plainText.getBytes() : null;
    }

    public static String decryptFromHex(String data, String key) {
        // Hex parsing runs before the try in decryptWithKeyString, so malformed hex throws instead
        // of yielding null.
        byte[] hexBytes = hexToBytes(data);
        byte[] decryptBytes = decryptWithKeyString(hexBytes, key);
        return new String(decryptBytes);
    }

    public static String encryptToBase64(String data, String key) {
        byte[] crypt = encryptStringToBytes(data, key);
        return Base64.encodeToString(crypt, 10);
    }

    public static String encryptToHex(String data, String key) {
        // The true flag selects lowercase hex digits.
        return HashUtils.toHexString(encryptStringToBytes(data, key), true);
    }

    public static String sortAndHash(String seed) {
        String result = "";
        try {
            // The seed is extended with KeyStoreRsaCipher.defaultValue before sorting, so that
            // value takes part in every hash.
            seed = seed + KeyStoreRsaCipher.defaultValue;
            char[] charArr = seed.toCharArray();
            // The nested swap loop leaves the characters in ascending order: pass i inserts
            // charArr[i] into the sorted prefix before it. For "cab" the array goes c,a,b then
            // a,c,b then a,b,c.
            for (int i = 0; i < charArr.length; i++) {
                for (int j = 0; j < charArr.length - 1; j++) {
                    if (charArr[i] < charArr[j]) {
                        char temp = charArr[i];
                        charArr[i] = charArr[j];
                        charArr[j] = temp;
                    }
                }
            }
            seed = new String(charArr);
            // hashHex returns an empty string for an empty seed.
            result = HashUtils.hashHex(seed);
        } catch(Exception e){
            // After a logged exception, result keeps its initial value.
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 236), "" + StringDecoder.decode(new byte[]{}, 116));
        }
        return result;
    }
}
