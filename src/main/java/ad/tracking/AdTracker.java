/*
 * Builds analytics actions for ad events and sends them under the configured app key.
 * buildAdAction creates the action and adds the common device and app parameters. It then adds any
 * AdParams values, the event name and, if present, the pass-back string. track submits the
 * finished action. Subclasses call these on a worker thread.
 */
package ad.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Action;
import com.xiaomi.analytics.Actions;
import com.xiaomi.analytics.AdAction;
import com.xiaomi.analytics.Analytics;

import app.ads.util.reflect.DeviceInfo;
import app.net.util.NetworkUtils;

import lib.strings.ByteStringDecoder;
import lib.strings.StringDecoder;

/**
 * slotId is read on every build; when it is empty, actions are created without a slot.
 */
public class AdTracker {
    public String slotId;
    public String appKey;

    public Context context;
    public Analytics analytics;

    /**
     * Only the application context is kept, so a passed Activity is not held by the tracker.
     * Analytics.getInstance still receives the context as passed.
     */
    public AdTracker(Context context, String appKey) {
        this.context = context.getApplicationContext();
        this.analytics = Analytics.getInstance(context);
        this.appKey = appKey;
    }

    /**
     * Adds the network state, package name, app version code and version name, and the current
     * time in milliseconds, so every action carries them.
     */
    public void addCommonParams(Action action) {
        String packageName = context.getPackageName();
        String netState = NetworkUtils.getNetStateName(context);

        action.addParam(ByteStringDecoder.decode(new byte[]{}, 74), netState)
                .addParam(StringDecoder.decode(new byte[]{}, 135), packageName)
                .addParam(ByteStringDecoder.decode(new byte[]{}, 26), DeviceInfo.getSelfVersionCode(context))
                .addParam(StringDecoder.decode(new byte[]{}, 70), DeviceInfo.getSelfVersionName(context))
                .addParam(ByteStringDecoder.decode(new byte[]{}, 2), System.currentTimeMillis());
    }

    public void track(AdAction action) {
        analytics.getTracker(appKey).track(StringDecoder.decode(new byte[]{}, 213), action);
    }

    /**
     * Only six AdParams fields are added: count, adType, rowIndex, width, duration and height. The
     * down and up coordinates are not read here. The event name goes both into the action name and
     * into a separate parameter.
     */
    public AdAction buildAdAction(String slotId, AdEvent event, AdParams params, String adPassBack) {
        AdAction action;
        if (TextUtils.isEmpty(slotId)) {
            action = Actions.newAdAction(event.name());
        } else {
            action = Actions.newAdAction(slotId, event.name());
        }

        addCommonParams(action);
        if (params != null) {
            action.addParam(StringDecoder.decode(new byte[]{}, 219), params.count);
            action.addParam(StringDecoder.decode(new byte[]{}, 225), params.adType);
            action.addParam(StringDecoder.decode(new byte[]{}, 180), params.rowIndex);
            action.addParam(ByteStringDecoder.decode(new byte[]{}, 165), params.width);
            action.addParam(StringDecoder.decode(new byte[]{}, 64), params.duration);
            action.addParam(StringDecoder.decode(new byte[]{}, 14), params.height);
        }

        action.addParam(StringDecoder.decode(new byte[]{}, 138), event.name());
        // Null and empty pass-back values are both skipped, so no empty parameter is sent.
        if (!TextUtils.isEmpty(adPassBack)) {
            action.addParam(StringDecoder.decode(new byte[]{}, 183), adPassBack);
        }

        return action;
    }
}
