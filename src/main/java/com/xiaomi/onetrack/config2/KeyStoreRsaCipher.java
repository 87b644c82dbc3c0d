/*
 * Encrypts and decrypts short strings with an asymmetric key pair held in a platform key store,
 * and creates the pair when it is missing. Each public operation loads the key store, calls
 * ensureKeyPair, then looks up the entry by alias. Encryption uses the certificate's public key
 * and returns Base64; decryption Base64-decodes and uses the private key. ensureKeyPair uses
 * KeyPairGeneratorSpec for SDK 18 to 22 and a reflectively built spec from 23 on, and only logs
 * failures, so a missing key shows up later at lookup. Both operations synchronize on the class,
 * so threads never interleave the check and the creation.
 */
package com.xiaomi.onetrack.config2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreRsaCipher {

    /**
     * Built once at class load. AesCipher.sortAndHash appends it to every seed, so any change here
     * changes those hashes.
     */
    public static final String defaultValue = createEmptyString();

    private static final String keyStoreProvider;
    private static final String keyStoreAlgorithm;
    private static final String keyStoreAlias;

    private static final String keyStoreCharset;

    static {
        keyStoreProvider = StringDecoder.decode(new byte[]{}, 142);
        keyStoreAlgorithm = ByteStringDecoder.decode(new byte[]{}, 135);
        keyStoreAlias = StringDecoder.decode(new byte[]{}, 234);
        keyStoreCharset = StringDecoder.decode(new byte[]{}, 71);
    }

    /**
     * Cipher, key store and charset failures propagate to the caller.
     */
    public static synchronized String encryptWithKeyStore(Context context, String value) throws Exception {
        Cipher cipher = Cipher.getInstance(ByteStringDecoder.decode(new byte[]{}, 227));
        KeyStore keyStore = KeyStore.getInstance(ByteStringDecoder.decode(new byte[]{}, 222));
        // load(null) initializes the key store without an input stream; a KeyStore must be loaded
        // before its entries can be queried.
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The certificate is found only if this alias names the entry ensureKeyPair checks or
        // creates. Below SDK 18, or after a logged generation failure, there is none and the
        // method returns null.
        Certificate cert = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, 98));
        if (cert != null) {
            cipher.init(1, cert.getPublicKey());
            // Base64 flag 0 is DEFAULT, which may wrap lines; decryptWithKeyStore decodes with the
            // same flag.
            return Base64.encodeToString(cipher.doFinal(value.getBytes(ByteStringDecoder.decode(new byte[]{}, 26))), 0);
        }
        return null;
    }

    public static synchronized String decryptWithKeyStore(Context context, String value) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, 225));
        KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, 204));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The key is read with a null password. A missing entry gives null here, and decryption
        // then fails with an exception rather than returning null.
        PrivateKey key = (PrivateKey) keyStore.getKey(StringDecoder.decode(new byte[]{}, 137), null);
        cipher.init(2, key);
        byte[] dencryptedValue = cipher.doFinal(Base64.decode(value, 0));
        // The plaintext bytes are read back in a named charset, matching the charset
        // encryptWithKeyStore encodes with only if both names agree.
        return new String(dencryptedValue, StringDecoder.decode(new byte[]{}, 36));
    }

    private static String createEmptyString() {
        String reString = "";
        byte[] data = new byte[] {};
        try {
            // A charset failure is logged with its message, and the initial value is returned.
            reString = new String(data, ByteStringDecoder.decode(new byte[]{}, 192));
        } catch(Exception e){
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 119), e.getMessage());
        }
        return reString;
    }

    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // A pair is generated only when the alias is absent, so an existing entry is reused by
            // every later call.
            if (!keyStore.containsAlias(StringDecoder.decode(new byte[]{}, 247))) {
                int i = Build.VERSION.SDK_INT;
                // Below SDK 18 no generator path exists, so no key is created and lookups find
                // nothing.
                if (i < 18) {
                    return;
                }
                if (i < 23) {
                    generateKeyPairPreM(context);
                } else {
                    generateKeyPairReflective();
                }
            }
        } catch (Throwable throwable) {
            Logger.log(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 105), throwable);
        }
    }

    @TargetApi(18)
    private static void generateKeyPairPreM(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar calendar1 = new GregorianCalendar();
        Calendar calendar2 = new GregorianCalendar();
        // Calendar field 1 is Calendar.YEAR, so the certificate is valid from now until one year
        // later.
        calendar2.add(1, 1);
        AlgorithmParameterSpec parameterSpec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecoder.decode(new byte[]{}, 222)).setSubject(new X500Principal(ByteStringDecoder.decode(new byte[]{}, 233))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(calendar1.getTime()).setEndDate(calendar2.getTime()).build();
        // Both the algorithm and the provider are named, so the pair is generated by that
        // provider.
        KeyPairGenerator localKeyPairGenerator = KeyPairGenerator.getInstance(
                ByteStringDecoder.decode(new byte[]{}, 228),
                ByteStringDecoder.decode(new byte[]{}, 47));
        localKeyPairGenerator.initialize(parameterSpec);
        // The returned pair is not kept; later calls read it back from the key store by alias.
        localKeyPairGenerator.generateKeyPair();
    }

    // Builds the key spec and the key pair generator through reflection, then generates the key pair.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class specBuilderClass = Class.forName(StringDecoder.decode(new byte[]{}, 197));
        if (specBuilderClass != null) {
            // The builder class must expose a public constructor taking a String and an int.
            Constructor builderConstructor = specBuilderClass.getConstructor(String.class, int.class);
            Class<?> constantsClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 169));
            // Two static int constants are read from the constants class and ORed into the
            // constructor's int argument.
            int i = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 34)).getInt(null);
            int j = constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 173)).getInt(null);
            Object builder = builderConstructor.newInstance(ByteStringDecoder.decode(new byte[]{}, 0), Integer.valueOf(i | j));
            // Each of the two setter calls takes a String[] built from static String constants
            // read with get(null).
            specBuilderClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 120), new Class[] { String[].class }).invoke(builder, new Object[] { new String[] {
                    (String)constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 203)).get(null),
                    (String)constantsClass.getDeclaredField(ByteStringDecoder.decode(new byte[]{}, 218)).get(null) } });
            specBuilderClass.getMethod(StringDecoder.decode(new byte[]{}, 133), new Class[] { String[].class }).invoke(builder, new Object[] { new String[] {
                    (String)constantsClass.getDeclaredField(StringDecoder.decode(new byte[]{}, 5)).get(null) } });
            // The no-argument build method returns the finished spec, held only as Object.
            Object spec = specBuilderClass.getMethod(ByteStringDecoder.decode(new byte[]{}, 83), new Class[0]).invoke(builder, new Object[0]);
            Class generatorClass = Class.forName(ByteStringDecoder.decode(new byte[]{}, 157));
            if (generatorClass == null) {
                return;
            }
            // The factory is static, so it is invoked with a null receiver and two string
            // arguments.
            KeyPairGenerator generator = (KeyPairGenerator) generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 122), new Class[] { String.class, String.class }).invoke(null, new Object[] {
                    ByteStringDecoder.decode(new byte[]{}, 117),
                    StringDecoder.decode(new byte[]{}, 5) });
            // initialize is called by reflection because spec is held only as Object.
            generatorClass.getMethod(StringDecoder.decode(new byte[]{}, 147), new Class[] { AlgorithmParameterSpec.class }).invoke(generator, new Object[] { spec });
            // As on the pre-23 path, the generated pair is not kept; the key store holds it.
            generator.generateKeyPair();
        }
    }
}
