/*
 * Fetches remote configuration over HTTP and caches it locally. checkAndUpdate requests only when
 * isExpired finds the network up and the stored config missing, past its expiry, or expiring more
 * than two days ahead. forceUpdate skips that check, and scheduleUpdate hands a ConfigUpdateTask
 * to the background executor. On a zero result code, parseConfig passes a nested object to
 * ConfigManager.update, saves the data and version to ConfigPrefs, and sets a new expiry one to
 * two days out. getIntervals reads an array from the saved config into a static cache and falls
 * back to defaults.
 */
package com.xiaomi.onetrack.database;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SwitchUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import protection.runtime.text.codec.decode.StringDecoder;
import protection.runtime.text.codec.decode.ByteStringDecoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端控制相关逻辑
 */
public class RemoteConfig {

    // 过期时间与当前时间的最大间隔，超过则重新请求
    private static final long MAX_EXPIRE_INTERVAL = 172800000L;

    /**
     * Only getIntervals writes this map and nothing here clears it, so once it is non-empty it is
     * returned unchanged even after parseConfig saves new config.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap();

    private static final String KEY_CONFIG = ByteStringDecoder.decode(new byte[]{}, 64);
    public static final String prefKey = StringDecoder.decode(new byte[]{}, 6);
    private static final String KEY_RESULT_VERSION = ByteStringDecoder.decode(new byte[]{}, 81);
    private static final String KEY_RESULT_DATA = ByteStringDecoder.decode(new byte[]{}, 13);
    private static final String KEY_RESULT_CODE = ByteStringDecoder.decode(new byte[]{}, 188);

    /**
     * Returns at once; the task runs on BackgroundExecutor rather than the calling thread.
     */
    public static void scheduleUpdate() {
        BackgroundExecutor.execute(new ConfigUpdateTask());
    }

    /**
     * 检测是否需要请求配置信息,
     */
    public static void checkAndUpdate() {
        if (RemoteConfig.isExpired()) {
            RemoteConfig.requestConfig();
        } else {
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 127));
        }
    }

    /**
     * Returns the shared cache itself rather than a copy. If the saved config lacks the array,
     * optJSONArray gives null and length() throws; the catch logs this and the defaults are
     * returned.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }
            String config = ConfigPrefs.getConfigJson();
            if (!TextUtils.isEmpty(config)) {
                JSONObject jsonObject = new JSONObject(config);
                JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 134));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject intervalJson = jsonArray.getJSONObject(i);
                    int key = intervalJson.optInt(ByteStringDecoder.decode(new byte[]{}, 74));
                    int value = intervalJson.optInt(StringDecoder.decode(new byte[]{}, 228));
                    // Zero or negative keys and values, including missing ones that optInt reads
                    // as 0, are dropped; for example, an entry with key 2 and value 0 is ignored.
                    if (key > 0 && value > 0) {
                        intervalCache.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 106) + e.toString());
        }
        // Defaults are not cached, so the next call tries parsing the saved config again.
        return intervalCache.isEmpty() ? defaultIntervals() : intervalCache;
    }

    /**
     * Bypasses isExpired entirely but still stops early if the switch checked in requestConfig is
     * on.
     */
    public static void forceUpdate() {
        RemoteConfig.requestConfig();
    }


    private static boolean isExpired() {

        // Offline counts as not expired, so checkAndUpdate makes no request.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.w(ByteStringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 221));
            return false;
        }

        String configJson = ConfigPrefs.getConfigJson();
        if (TextUtils.isEmpty(configJson)) {
            return true;
        }

        long expire = ConfigPrefs.getExpireTime();
        if (expire < System.currentTimeMillis()) {
            return true;
        }

        // parseConfig never sets an expiry more than 48 hours ahead, yet an expiry 50 hours ahead
        // (180,000,000 ms > 172,800,000 ms) is still treated as stale and refetched.
        if (expire - System.currentTimeMillis() > MAX_EXPIRE_INTERVAL) {
            return true;
        }
        return false;
    }

    // http请求获取配置信息
    private static void requestConfig() {
        // Returning here leaves the saved expiry untouched, so each later checkAndUpdate reaches
        // this point again.
        if (SwitchUtil.isEnabled(ByteStringDecoder.decode(new byte[]{}, 119))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        try {
            Context context = AppContext.getContext();
            params.put(ByteStringDecoder.decode(new byte[]{}, 78), OaidHelper.getInstance().getOaid(context));
            params.put(StringDecoder.decode(new byte[]{}, 214), SwitchUtil.getVersionName());
            params.put(StringDecoder.decode(new byte[]{}, 173), SwitchUtil.getChannel());
            params.put(StringDecoder.decode(new byte[]{}, 218), SwitchUtil.isTestMode() ? StringDecoder.decode(new byte[]{}, 160) : ByteStringDecoder.decode(new byte[]{}, 135));
            params.put(ByteStringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 224));
            params.put(StringDecoder.decode(new byte[]{}, 240), AppContext.getAppId());
            params.put(ByteStringDecoder.decode(new byte[]{}, 153), SwitchUtil.getRegion());
            params.put(StringDecoder.decode(new byte[]{}, 65), DeviceUtil.getDeviceModel());
            params.put(ByteStringDecoder.decode(new byte[]{}, 145), SwitchUtil.getLanguage());
            params.put(StringDecoder.decode(new byte[]{}, 42), ByteStringDecoder.decode(new byte[]{}, 129));
            // The request URL is whatever getVersion returns.
            String url = ConfigManager.getInstance().getVersion();
            String json = HttpUtil.post(url, params, true);
            Logger.d(ByteStringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 188) + url + StringDecoder.decode(new byte[]{}, 23) + json);
            parseConfig(json);
        } catch (IOException e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 106) + e.toString());
        }
    }

    /**
     * @return the default interval
     */
    private static HashMap<Integer, Integer> defaultIntervals() {

        // A fresh map is built on each call, so callers cannot alter later defaults.
        HashMap<Integer, Integer> intervals = new HashMap<>();
        intervals.put(1, 1000);
        intervals.put(2, 15000);
        intervals.put(3, 900000);
        return intervals;
    }

    private static void parseConfig(String body) {
        // An empty body stores nothing and keeps the old expiry, so the next check requests again.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(body);

            int code = result.optInt(StringDecoder.decode(new byte[]{}, 122));
            // A missing code also reads as 0 and is handled as success.
            if (code == 0) {
                String version = result.optString(StringDecoder.decode(new byte[]{}, 42));
                JSONObject data = result.optJSONObject(StringDecoder.decode(new byte[]{}, 62));
                // Without a data object nothing is saved, but the expiry below is still pushed
                // forward.
                if (data != null) {
                    JSONObject configData = data.optJSONObject(ByteStringDecoder.decode(new byte[]{}, 171));
                    if (configData != null) {
                        ConfigManager.getInstance().update(configData);
                    }
                    // The whole data object is saved even when the nested config is absent;
                    // intervalCache is not cleared.
                    ConfigPrefs.saveConfigJson(data.toString());
                    ConfigPrefs.saveVersion(version);
                }
                // Expiry is now + 24 h + a random value in [0, 24 h); a draw of 43,200,000 gives
                // 36 hours ahead, always below the 48-hour limit in isExpired.
                ConfigPrefs.setExpireTime(System.currentTimeMillis() + 86400000L +
                        new Random().nextInt(86400000));
            }

        } catch (JSONException e) {
            // On malformed JSON the error is logged and the expiry stays as it was, so a later
            // checkAndUpdate retries.
            Logger.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 94) + e.toString());
        }

    }
}
