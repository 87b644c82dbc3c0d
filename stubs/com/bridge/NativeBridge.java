// Stands in for the SDK hub's native (JNI) bridge: it keeps what it is given; with no config server here,
// start() reports that the session info failed, and no remote config, XML config or session info is fetched.
package com.bridge;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.util.HashMap;

public final class NativeBridge {
    public interface ErrorCallback {
        void onError(int code, String message);
    }

    public interface EventCallback {
        void onEvent(String name, String data);
    }

    public interface ResponseCallback {
        void onResponse(String data);
    }

    public interface StatusCallback {
        void onStatus(int eventType, int status);
    }

    static final String TAG = "NativeBridge";
    public static StatusCallback statusCallback;
    public static final HashMap<String, String> values = new HashMap<>();
    public static int appState = -1;
    public static boolean started;

    private NativeBridge() {
    }

    public static void setErrorCallback(ErrorCallback cb) {
    }

    public static void setEventCallback(EventCallback cb) {
    }

    public static void setResponseCallback(ResponseCallback cb) {
    }

    public static void setStatusCallback(StatusCallback cb) {
        statusCallback = cb;
    }

    public static void setLogLevel(int level) {
        values.put("logLevel", "" + level);
    }

    public static void setDebugMode(int mode) {
        values.put("debugMode", "" + mode);
    }

    public static void setAppState(int state) {
        appState = state;
    }

    public static String getRemoteConfig() {
        return null;
    }

    public static String getXmlConfig() {
        return null;
    }

    public static String getSessionInfo() {
        return null;
    }

    public static void init() {
        values.put("init", "1");
    }

    /** No server: the session info step fails (event 2 = session info, status 1 = failed). */
    public static void start() {
        started = true;
        if (statusCallback != null) {
            statusCallback.onStatus(2, 1);
        }
    }

    public static void pause() {
        started = false;
    }

    public static void clearData() {
        values.clear();
    }

    public static void refresh() {
    }

    public static void reset() {
        values.clear();
        started = false;
    }

    public static void release() {
        statusCallback = null;
    }

    public static void putExtras(HashMap<String, String> extras) {
        values.putAll(extras);
    }

    public static void setUserTag(String tag) {
        values.put("userTag", tag);
    }

    public static void setUserAgent(String ua) {
        values.put("userAgent", ua);
    }

    public static void setAppId(String appId) {
        values.put("appId", appId);
    }

    public static void setChannel(String channel) {
        values.put("channel", channel);
    }

    public static void setPrimaryValue(String value) {
        values.put("primary", value);
    }

    public static void setSecondaryValue(String value) {
        values.put("secondary", value);
    }

    public static void reportFullEvent(int a, String b, String c, String d, String e, int f, int g, int h, int i,
                                       String j, String k, String l, String m) {
        Log.i(TAG, "event " + a + " " + b + " " + c);
    }

    public static void reportDetailedEvent(int a, String b, int c, int d, int e, String f, String g, String h) {
        Log.i(TAG, "event " + a + " " + b);
    }

    public static void reportPurchase(String productId, String name, String price, String currency, String token, int qty) {
        Log.i(TAG, "purchase " + productId + " " + price + " " + currency);
    }

    public static void bindAccount(String openId, String openToken, String appName, String timestamp, String sign, int tokenType) {
        Log.i(TAG, "bind " + openId + " " + tokenType);
    }

    /** No config server here: nothing comes back. */
    public static void requestConfig(String kind, String type) {
        Log.i(TAG, "config " + kind + " " + type);
    }

    /** No word list server here: the filter stays as it is. */
    public static void updateWordFilter() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP));
    }

    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
