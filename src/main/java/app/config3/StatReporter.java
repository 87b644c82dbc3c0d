/*
 * Sends named events with string attributes to Analytics2, and tracks a progress level that can
 * only rise. postEvent logs the event, copies the attributes and forwards them; report, reportPair
 * and reportSimple all lead into it. setLevel starts the shared startTime clock on its first
 * accepted call, and each accepted level from 1 to 3 reports CPU ABI and elapsed time through
 * report. fetch runs a request on TaskExecutor and hands the response content type, or an empty
 * string, to a Callback on that executor's thread.
 */
package app.config3;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.analytics.Analytics2;

import app.config.executor.TaskExecutor;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.UsageTimer;
import app.net.http.HttpApi;
import app.net.http.HttpResult;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public final class StatReporter {

    /**
     * Zero means the clock has not started; setLevel fills it in on its first accepted call.
     */
    public static long startTime = 0L;
    /**
     * Starts below every level setLevel reports, so the first call with 1, 2 or 3 is accepted.
     */
    public static int currentLevel = -1;

    public static void postEvent(String eventName, Map<String, String> attributes, boolean verbose) {
        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 192),
                ByteStringDecoder.decode(new byte[]{}, 235) + eventName);

        // Copies into an Object-valued map for Analytics2.onEvent; null attributes still send the
        // event, with an empty map.
        HashMap<String, Object> map = new HashMap<>();
        if (attributes != null) {
            for (String k : attributes.keySet()) {
                map.put(k, attributes.get(k));
            }
        }
        Analytics2.onEvent(eventName, map);
    }

    public static void report(String eventName, Map<String, String> attributes) {
        postEvent(eventName, attributes, false);
    }

    /**
     * The name serves as the event name and as the single attribute's key and value, so
     * reportSimple("x") sends event "x" with {x=x}.
     */
    public static void reportSimple(String name) {
        reportPair(name, name);
    }

    public static void reportPair(String key, String value) {
        ArrayMap<String, String> attrs = new ArrayMap<>(1);
        attrs.put(key, value);
        report(key, attrs);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setLevel(int level) {
        // Repeated or lower levels are ignored: from -1, setLevel(2) is accepted, then setLevel(1)
        // and setLevel(2) both return here.
        if (level <= currentLevel) return;
        currentLevel = level;

        // Set on the first accepted level only, so that call reports an elapsed time near zero and
        // later levels measure from it.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis();
        }

        String prefix = "";
        switch (currentLevel) {
            case 1:
                prefix = StringDecoder.decode(new byte[]{}, 248);
                break;
            case 2:
                prefix = ByteStringDecoder.decode(new byte[]{}, 47);
                break;
            case 3:
                prefix = StringDecoder.decode(new byte[]{}, 87);
                break;
        }

        // Levels outside 1 to 3 still raise currentLevel and may start the clock, but report
        // nothing.
        if (prefix.length() > 0) {
            ArrayMap<String, String> attrs = new ArrayMap<>(1);
            String cpuAbi = Build.CPU_ABI;
            attrs.put(StringDecoder.decode(new byte[]{}, 203), cpuAbi);
            long elapsed = System.currentTimeMillis() - startTime;
            // Rounded down to 100 ms, capped at 10 minutes, -1 if the clock went backwards
            long capped = elapsed > 600000 ? 600000 : (elapsed >= 0 ? elapsed / 100 * 100 : -1);
            // Stored as a decimal string, for example 12345 ms becomes "12300" and 700000 ms
            // becomes "600000".
            attrs.put(StringDecoder.decode(new byte[]{}, 155), "" + capped);

            // For one particular prefix, an extra event with the same attributes is reported
            // before the prefix event itself.
            if (prefix.equals(ByteStringDecoder.decode(new byte[]{}, 153))) {
                report(StringDecoder.decode(new byte[]{}, 47), attrs);
            }

            report(prefix, attrs);

            if (TextUtils.equals(prefix, StringDecoder.decode(new byte[]{}, 6))) {
                int flag = KeyValueStore.getInt(ByteStringDecoder.decode(new byte[]{}, 57), 0);
                // A stored value of 0 gates a single report carrying milliseconds since install; 1
                // is written to the store before that report is sent.
                if (flag == 0) {
                    HashMap<String, String> pingAttrs = new HashMap<>();
                    String millis = "" + UsageTimer.obtain().getMillisSinceInstall();
                    pingAttrs.put(ByteStringDecoder.decode(new byte[]{}, 4), millis);
                    KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 89), 1);
                    report(ByteStringDecoder.decode(new byte[]{}, 65), pingAttrs);
                }
            }
        }
    }

    public static void fetch(final String urlStr, final Callback callback) {
        LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 9),
                ByteStringDecoder.decode(new byte[]{}, 59) + urlStr);

        // The request runs off the calling thread, so callers get no result from fetch and must
        // wait for the callback.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpApi api = new HttpApi();
                HttpResult result = api.postString(urlStr, "");

                // Only status 200 counts as success, and the callback then gets the content type,
                // not the body; every other status delivers an empty string.
                if (result.getStatusCode() == 200) {
                    LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 54),
                            ByteStringDecoder.decode(new byte[]{}, 242) + result.getContentType());
                    if (callback != null) {
                        callback.onResult(result.getContentType());
                    }
                } else {
                    // The callback may be null on either path, in which case only the log line is
                    // written.
                    if (callback != null) {
                        callback.onResult("");
                    }
                    LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 186),
                            ByteStringDecoder.decode(new byte[]{}, 124));
                }
            }
        });
    }

    public interface Callback {
        void onResult(String response);
    }
}
