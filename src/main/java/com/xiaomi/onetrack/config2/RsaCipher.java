/*
 * RSA public-key encryption helpers. encrypt uses a built-in Base64 public key loaded by
 * loadPublicKey, which picks its KeyFactory differently on API 28 and newer. encryptWithKey takes
 * raw X.509-encoded key bytes parsed by parsePublicKey. Both methods catch every exception, log it
 * and return null instead of throwing, even though encrypt declares throws Exception.
 * ConfigManager.fetchConfig uses encrypt to wrap its per-request AES key.
 */
package com.xiaomi.onetrack.config2;

import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

import stringcipher.runtime.core.text.decoder.StringDecoder;
import stringcipher.runtime.core.text.decoder.ByteStringDecoder;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCipher {

    public static final String TAG = null;
    private static final String KEY_ALGORITHM = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String PADDING_SCHEME = null;
    private static final String PUBLIC_KEY_FORMAT = null;

    /**
     * 使用内置公钥对内容进行加密
     * 
     * @param content
     *            待加密的内容
     * @return 密文，失败时返回 null
     * @throws Exception
     */
    public static byte[] encrypt(byte[] content) throws Exception {
        // Stays null unless doFinal completes.
        byte[] result = null;
        try {
            RSAPublicKey savePublicKey = loadPublicKey(
                    StringDecoder.decode(new byte[] {}, 145));
            // The two-argument form names both the transformation and the provider.
            Cipher cipher = Cipher.getInstance(
                    StringDecoder.decode(new byte[] {}, 28),
                    StringDecoder.decode(new byte[] {}, 225));
            cipher.init(Cipher.ENCRYPT_MODE, savePublicKey);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            // Because the failure is swallowed here, callers get null and must handle it
            // themselves.
            Logger.e(Logger.formatTag(ByteStringDecoder.decode(new byte[] {}, 192)),
                    ByteStringDecoder.decode(new byte[] {}, 129), e);
        }
        return result;
    }

    /**
     * The bytes must be a DER-encoded X.509 SubjectPublicKeyInfo, and the cast requires the key to
     * be RSA.
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKey) throws Exception {
        KeyFactory keyFactory = KeyFactory
                .getInstance(StringDecoder.decode(new byte[] {}, 109));
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKey);
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);
    }

    public static byte[] encryptWithKey(byte[] publicKey, byte[] content) {

        byte[] result = null;
        try {
            RSAPublicKey savePublicKey = parsePublicKey(publicKey);
            // Single-argument lookup, so the default provider is used.
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[] {}, 123));
            cipher.init(Cipher.ENCRYPT_MODE, savePublicKey);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[] {}, 242),
                    StringDecoder.decode(new byte[] {}, 111), e);
        }
        return result;
    }

    private static RSAPublicKey loadPublicKey(String publicKey) throws Exception {
        KeyFactory keyFactory;
        // API 28 and newer use the default provider lookup, while older releases name a provider
        // explicitly.
        if (Build.VERSION.SDK_INT >= 28) {
            keyFactory = KeyFactory
                    .getInstance(ByteStringDecoder.decode(new byte[] {}, 213));
        } else {
            keyFactory = KeyFactory.getInstance(
                    StringDecoder.decode(new byte[] {}, 237),
                    ByteStringDecoder.decode(new byte[] {}, 204));
        }
        // The Base64 string is decoded to the X.509 key bytes.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(
                Base64Util.decodeBase64(publicKey));
        return (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

    }

}
