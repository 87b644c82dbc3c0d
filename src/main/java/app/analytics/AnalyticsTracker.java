/*
 * Records ad and general events through the com.xiaomi.analytics SDK. trackAdEvent and trackEvent
 * both hand their arguments to buildAction. buildAction puts the event fields and the elapsed time
 * on a custom Action, then appends shared fields via addCommonParams. sendAction tracks the result
 * on a background executor. The static enabled flag, changed by setEnabled, is read when
 * sendAction is called, so calls made while it is false are dropped. The shared Analytics instance
 * is created once, when the class loads.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.Analytics;
import com.xiaomi.analytics.LogEvent;

import app.ads.util.AppContext;
import app.ads.util.DeviceInfo3;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.net.util.NetworkUtils;
import app.task.LoggedTask;
import stringcodec.internal.impl.core.decode.StringCipher;
import stringcodec.internal.impl.core.decode.StringDecoder;

public final class AnalyticsTracker {
    public static Analytics analytics;
    public static boolean enabled = true;

    static {
        // Runs once at class load, so AppContext must already hold a context before any member of
        // this class is first used; the debug setting is fixed at that moment.
        analytics = Analytics.getInstance(AppContext.getContext());
        analytics.setDebugOn(AppContext.isDebug());
    }

    /**
     * adInfo must be non-null, since its first asset URL and id are read; the id is sent as its
     * decimal string.
     */
    public static void trackAdEvent(String category, BaseAdInfo adInfo, String event, String label, long startTime, String imgUrl) {
        sendAction(StringDecoder.decode(new byte[0], 78),
                buildAction(category, adInfo.getFirstAssetUrl(), startTime, AppContext.getContext(), event, label,
                        String.valueOf(adInfo.getId()), imgUrl));
    }

    /**
     * Takes the same path as trackAdEvent, but with an empty URL and ad id; extra fills the slot
     * that ad events use for the image URL.
     */
    public static void trackEvent(String category, String event, String label, long startTime, String extra) {
        sendAction(StringCipher.decode(new byte[0], 169), buildAction(category, "", startTime, AppContext.getContext(), event, label, "", extra));
    }

    public static Action buildAction(String eventId, String url, long startTime, Context context, String category, String label, String adId, String extra) {
        // Elapsed milliseconds since startTime: a start 1500 ms ago gives 1500, while a startTime
        // of 0 gives the whole epoch time.
        long duration = System.currentTimeMillis() - startTime;
        Action actionBuilder = Actions.newCustomAction()
                .addParam(StringCipher.decode(new byte[0], 6), category)
                .addParam(StringCipher.decode(new byte[0], 47), eventId)
                .addParam(StringDecoder.decode(new byte[0], 29), url)
                .addParam(StringDecoder.decode(new byte[0], 49), duration)
                .addParam(StringDecoder.decode(new byte[0], 253), label)
                .addParam(StringDecoder.decode(new byte[0], 163), adId)
                .addParam(StringDecoder.decode(new byte[0], 128), extra);
        addCommonParams(context, actionBuilder);
        return actionBuilder;
    }

    // Tracks the action on a background executor; logs an error when the tracker id or action is missing.
    public static void sendAction(final String tracker, final Action action) {
        // Checked before validation, so a disabled tracker drops calls without logging anything.
        if (!enabled) {
            return;
        }

        if (action == null || TextUtils.isEmpty(tracker)) {
            Logger.error(StringCipher.decode(new byte[0], 26), StringCipher.decode(new byte[0], 17));
            return;
        }

        // tracker and action are captured and used later on a pooled thread, and the id type is
        // resolved there rather than at call time.
        ThreadUtils.cachedExecutor.execute(
                new LoggedTask(StringCipher.decode(new byte[0], 164),
                        StringCipher.decode(new byte[0], 224)) {
                    @Override
                    public void doWork() throws Exception {
                        getAnalytics().getTracker(tracker).track(StringCipher.decode(new byte[0], 231),
                                action, getIdType());
                    }
                });
    }

    public static void addCommonParams(Context context, Action action) {
        action.addParam(StringCipher.decode(new byte[0], 141), context.getPackageName())
                .addParam(StringDecoder.decode(new byte[0], 224), StringDecoder.decode(new byte[0], 113))
                .addParam(StringCipher.decode(new byte[0], 31), NetworkUtils.getNetworkTypeCode(context))
                .addParam(StringDecoder.decode(new byte[0], 47), AppContext.getSessionId())
                .addParam(StringDecoder.decode(new byte[0], 75), StringDecoder.decode(new byte[0], 209));
    }

    public static LogEvent.IdType getIdType() {
        return resolveIdType();
    }

    /**
     * Picks GUID ids when DeviceInfo3.isTypeB returns true, otherwise the SDK default type.
     */
    public static LogEvent.IdType resolveIdType() {
        if (DeviceInfo3.isTypeB()) {
            return LogEvent.IdType.TYPE_GUID;
        }
        return LogEvent.IdType.TYPE_DEFAULT;
    }

    public static void setEnabled(boolean enabled) {
        AnalyticsTracker.enabled = enabled;
    }

    public static Analytics getAnalytics() {
        return analytics;
    }
}
