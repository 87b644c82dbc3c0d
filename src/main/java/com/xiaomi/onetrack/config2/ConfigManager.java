/*
 * Gets a configuration object holding two ids and supplies them through getIds. The config is
 * looked for in three places, in order: the in-memory field, then an encrypted preference string
 * decrypted with KeyStoreRsaCipher, then a network request. fetchConfig makes a fresh AES key,
 * encrypts it with the built-in RSA public key and posts it in Base64 to the base URL. On a zero
 * code with a result object, it decrypts the returned key with that AES key and stores it with the
 * config string in a new JSON object. That object is kept in memory and also written, encrypted,
 * to preferences along with the fetch time. The single instance is created lazily through
 * SingletonHolder and reads the application context once, when it is built.
 */
package com.xiaomi.onetrack.config2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SwitchUtil;

import stringcipher.runtime.core.text.decoder.StringDecoder;
import stringcipher.runtime.core.text.decoder.ByteStringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Returned by fetchConfig when the switch check is on. It is one shared instance and is never
     * put into cachedConfig, so the next getConfig call looks again.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    private static final String KEY_SERVER_ID = ByteStringDecoder.decode(new byte[] {}, 137);
    private static final String KEY_PUBLIC_KEY = StringDecoder.decode(new byte[] {}, 19);
    private static final String KEY_TOKEN = ByteStringDecoder.decode(new byte[] {}, 219);
    private static final String KEY_APP_ID = ByteStringDecoder.decode(new byte[] {}, 177);

    /**
     * Stays null until getConfig decrypts the preference copy or fetchConfig gets a usable
     * response.
     */
    private JSONObject cachedConfig = null;

    /**
     * The same two-slot array is refilled and returned by every getIds call, so every caller holds
     * a reference to one shared array.
     */
    private String[] ids = new String[2];

    private Context context;

    public static ConfigManager getInstance() {
        return ConfigManager.SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * The JVM initializes the holder class on first use, so the constructor runs once, on the
         * first getInstance call.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }

    }

    private ConfigManager() {
        // Captured once and later used for keystore encryption and decryption of the preference
        // copy.
        context = AppContext.getContext();
    }

    private void logStatus() {
        if (Logger.DEBUG) {
            // Debug builds only; picks one of two messages depending on whether both ids are
            // non-empty.
            if (TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1])) {
                Logger.d(StringDecoder.decode(new byte[] {}, 22),
                        ByteStringDecoder.decode(new byte[] {}, 116));
            } else {
                Logger.d(StringDecoder.decode(new byte[] {}, 253),
                        StringDecoder.decode(new byte[] {}, 67));
            }
        }
    }

    private JSONObject getConfig() {
        JSONObject configObj = cachedConfig;
        // Order is memory, then preferences, then network. A network result is not assigned here
        // because fetchConfig sets cachedConfig itself on success.
        if (null == configObj) {
            configObj = loadCachedConfig();
            if (null != configObj) {
                cachedConfig = configObj;
            }
        }
        if (null == configObj) {
            configObj = fetchConfig();
        }
        return configObj;
    }

    private JSONObject loadCachedConfig() {
        try {
            String encryptConfig = ConfigPrefs.getConfigString();
            // An empty preference, or any decryption or JSON parse failure, gives null so that
            // getConfig falls through to a fetch.
            if (TextUtils.isEmpty(encryptConfig)) {
                return null;
            }
            String configStr = KeyStoreRsaCipher
                    .decryptWithKeyStore(context, encryptConfig);
            return new JSONObject(configStr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从配置中获取id
     * 
     * @return id数组
     */
    public synchronized String[] getIds() {
        // The instance lock is held through any network fetch that getConfig starts, so concurrent
        // callers wait for it.
        JSONObject config = getConfig();

        // A null config or a missing key both give an empty string, since optString defaults to
        // "".
        ids[0] = (null != config) ? config
                .optString(ByteStringDecoder.decode(new byte[] {}, 230)) : "";

        ids[1] = (null != config) ? config.optString(ByteStringDecoder.decode(new byte[] {}, 88)) : "";

        logStatus();
        return ids;
    }

    /**
     * 向服务器请求配置并加密缓存，会发起网络请求，需在子线程中调用
     *
     * @return 当前配置，请求失败时为之前的配置
     */
    public JSONObject fetchConfig() {
        try {

            // When enabled, nothing is sent and nothing cached or stored is changed.
            if (SwitchUtil.isSwitchEnabled(
                    ByteStringDecoder.decode(new byte[] {}, 180))) {
                return EMPTY_CONFIG;
            }

            // A new AES key is made for each request. Only its RSA-encrypted form is sent, and the
            // plain key stays local to decrypt the key in the response.
            byte[] aesKey = AesCipher.generateAesKey();
            byte[] encryptExternalKey = RsaCipher.encrypt(aesKey);
            String encryptExternalB64 = Base64Util.encodeBase64(encryptExternalKey);
            Map<String, String> params = new HashMap<String, String>();
            params.put(ByteStringDecoder.decode(new byte[] {}, 121), encryptExternalB64);
            // The base URL comes from the util package's ConfigManager, a different class with the
            // same simple name.
            String content = HttpUtil.post(com.xiaomi.onetrack.util.ConfigManager.getInstance().getBaseUrl(), params, true);
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = new JSONObject(content);
                int code = jsonObject.optInt(ByteStringDecoder.decode(new byte[] {}, 55));
                JSONObject result = jsonObject.optJSONObject(
                        StringDecoder.decode(new byte[] {}, 138));
                // Only a zero code with a result object counts. Anything else leaves the previous
                // cachedConfig in place.
                if (code == 0 && result != null) {
                    String publicKey = result
                            .optString(StringDecoder.decode(new byte[] {}, 46));
                    String configStr = result.optString(
                            StringDecoder.decode(new byte[] {}, 132));
                    if (!TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(configStr)) {
                        // The server's value is AES-decrypted with the key generated above and
                        // re-encoded in Base64 before it is stored.
                        byte[] internalEncKey = AesCipher
                                .decrypt(Base64Util.decodeBase64(publicKey), aesKey);
                        String pubKey = Base64Util.encodeBase64(internalEncKey);

                        JSONObject newConfigObj = new JSONObject();
                        newConfigObj.put(
                                StringDecoder.decode(new byte[] {}, 250),
                                pubKey);
                        newConfigObj.put(StringDecoder.decode(new byte[] {}, 149), configStr);
                        // Memory is updated before preferences. If keystore encryption throws, the
                        // new config stays in memory, the stored copy and fetch time stay old, and
                        // the catch logs the error.
                        cachedConfig = newConfigObj;
                        ConfigPrefs.setConfigString(KeyStoreRsaCipher.encryptWithKeyStore(
                                context, newConfigObj.toString()));
                        ConfigPrefs.setFetchTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[] {}, 52),
                    StringDecoder.decode(new byte[] {}, 165) + e.toString());
        }
        // This is the new config on success, or the earlier value, possibly null, on failure or an
        // empty response.
        return cachedConfig;
    }

}
