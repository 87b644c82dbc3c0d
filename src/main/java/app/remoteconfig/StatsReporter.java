/*
 * fetchConfigAsync sends the key as the "key" query parameter to serverUrl on OkHttp's background
 * dispatcher. It turns a successful JSON answer into a ServerConfig for the callback. getDhmInfo
 * wraps that call and posts the result on the default EventBus as an AdResultEvent. Failures are
 * only logged, and the callback is then never invoked.
 */
package app.remoteconfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import app.config.loader.LogUtils;
import game.sdk.bridge.AdResultEvent;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The CD-key server's client: asks about a key and hands on what the server grants. */
public final class StatsReporter {
    static final String TAG = "StatsReporter";
    /** The CD-key server's address; the app names none, so a request goes nowhere until it is set. */
    public static String serverUrl = "";
    /**
     * One client is shared by every request, so connections and threads are pooled.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public interface ConfigCallback {
        void onConfigLoaded(ServerConfig config);
    }

    /**
     * Each field is an empty string when the server's JSON lacks that key, because optString is
     * used.
     */
    public static class ServerConfig {
        public String token;
        public String channel;
        public String reportUrl;
    }

    private StatsReporter() {
    }

    public static void fetchConfigAsync(String key, final ConfigCallback callback) {
        HttpUrl url = HttpUrl.parse(serverUrl);
        // HttpUrl.parse gives null for an empty or malformed address, so the method returns
        // without a request or a callback.
        if (url == null) {
            LogUtils.logWarning(TAG, "no CD-key server");
            return;
        }
        // OkHttp encodes the key as a query parameter, so characters such as '&' in it do not
        // split the URL.
        Request request = new Request.Builder().url(url.newBuilder().addQueryParameter("key", key).build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures end here, and the callback is not called.
                LogUtils.logWarning(TAG, "CD-key request failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful()) {
                        LogUtils.logWarning(TAG, "CD-key refused: " + response.code());
                        return;
                    }
                    // A body that is not a JSON object throws here and is caught below.
                    JSONObject json = new JSONObject(response.body().string());
                    ServerConfig config = new ServerConfig();
                    config.token = json.optString("token");
                    config.channel = json.optString("channel");
                    config.reportUrl = json.optString("reportUrl");
                    // Runs on OkHttp's background thread, not the main thread.
                    callback.onConfigLoaded(config);
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, "bad CD-key answer: " + e);
                } finally {
                    // The response is closed on every path, including the refused and unparseable
                    // ones.
                    response.close();
                }
            }
        });
    }

    public static void getDhmInfo(String flag) {
        fetchConfigAsync(flag, new ConfigCallback() {
            @Override
            public void onConfigLoaded(ServerConfig config) {
                // Posted from OkHttp's background thread, so subscribers get it on that thread
                // unless they ask for another.
                EventBus.getDefault().post(new AdResultEvent(14, config.token, config.channel, config.reportUrl));
            }
        });
    }
}
