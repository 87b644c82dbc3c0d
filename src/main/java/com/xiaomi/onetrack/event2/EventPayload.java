/*
 * Holds one tracked event (name, id, category, priority, timestamp, duration and a JSON payload),
 * filled either through EventPayloadBuilder or through setters, and checked with isValid. The
 * static builders produce the common JSON header for an event, with field names taken from
 * EventKeys. buildEventJson and buildEventJsonWithPlugin read device, app and configuration state
 * at call time, while buildEventJsonFromRequest takes the event name, timestamp, app id, channel
 * and app version from an EventRequest. When alreadyEncrypt is true, identifiers, plugin id, app
 * version and region are left out, and the encrypted flag is written as true.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigPrefs;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.InstanceIdManager;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.ProfileInfo;
import com.xiaomi.onetrack.util.SwitchUtil;
import com.xiaomi.onetrack.util.TimeUtil;
import com.xiaomi.onetrack.util.oaid.OaidHelper;

import protect.strings.runtime.decoder.core.ByteStringDecoder;
import protect.strings.runtime.decoder.core.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    private static final String TAG = null;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    private String eventName;
    private String eventId;
    private String category;
    private long timestamp;
    private int priority;
    private JSONObject payload;
    private long duration;

    /**
     * Reads each builder field through the builder's static accessors; the builder itself is not
     * kept, but the payload JSONObject is the same object the builder holds, not a copy.
     */
    private EventPayload(EventPayloadBuilder builder) {
        timestamp = EventPayloadBuilder.timestampOf(builder);
        eventName = EventPayloadBuilder.eventNameOf(builder);
        eventId = EventPayloadBuilder.eventIdOf(builder);
        category = EventPayloadBuilder.categoryOf(builder);
        priority = EventPayloadBuilder.priorityOf(builder);
        payload = EventPayloadBuilder.payloadOf(builder);
        duration = EventPayloadBuilder.durationOf(builder);
    }

    /**
     * The only value that can be changed after construction through a setter here alongside the
     * others; it does not touch any JSON built elsewhere.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCategory() {
        return category;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a null name or id fails just as an empty one
     * does. Any exception thrown while checking is logged and also yields false, so callers only
     * ever see true or false.
     */
    public boolean isValid() {
        try {
            // Valid only with both required payload entries and a non-empty name and id.
            if (payload == null || !payload.has(ByteStringDecoder.decode(new byte[]{}, 230))
                    || !payload.has(StringDecoder.decode(new byte[]{}, 87)) || TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventId)) {
                return false;
            }

            return true;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 70), ByteStringDecoder.decode(new byte[]{}, 111), e);
        }
        return false;
    }

    /**
     * Leaves every field at its default (null strings and payload, zero numbers), so an event made
     * this way fails isValid until payload, name and id are set.
     */
    public EventPayload() {
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Delegates with an empty plugin id, which addPluginId treats as absent, so the plugin id
     * comes from configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, ProfileInfo profile, boolean alreadyEncrypt, boolean isAdEvent) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, eventHook, "", profile, alreadyEncrypt, isAdEvent);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Builds a fresh JSONObject per call; the event's own payload is not included. The Context
     * comes from AppContext rather than a parameter, so AppContext must already hold one.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook eventHook, String pluginId, ProfileInfo profile, boolean alreadyEncrypt, boolean isAdEvent) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Context context = AppContext.getContext();

        jSONObject.put(EventKeys.KEY_EVENT_NAME, eventName);
        // The whole identity block below (device or international id, OAID, instance id, plugin
        // id, app version, region) is skipped for events that are already encrypted.
        if (!alreadyEncrypt) {

            // International builds attach their id only for recommended events.
            if (SwitchUtil.hasRegionSwitch() ? SwitchUtil.isInternationalRegion() : configuration.isInternational()) {
                // The branch above follows SwitchUtil's region when hasRegionSwitch() is true and
                // configuration.isInternational() otherwise. A null eventHook means no
                // international id is added, and an empty id is skipped.
                if (eventHook != null && eventHook.isRecommendEvent(eventName)) {
                    String internationalId = DeviceUtil.getInternationalId(context);
                    if (!TextUtils.isEmpty(internationalId)) {
                        jSONObject.put(EventKeys.KEY_INTERNATIONAL_ID, internationalId);
                    }
                }
            } else {
                // On Android's JSONObject, put with a null value removes the key, so a null device
                // id or OAID leaves that field absent instead of writing null.
                String deviceId = DeviceUtil.getDeviceId(context);

                jSONObject.put(EventKeys.KEY_DEVICE_ID, deviceId);
                jSONObject.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }

            // Written in both the international and the domestic branch, unlike the device
            // identifiers.
            jSONObject.put(EventKeys.KEY_INSTANCE_ID, InstanceIdManager.getInstance().getInstanceId());

            // A non-empty pluginId wins; for example "" or null falls back to the configured
            // plugin id.
            addPluginId(jSONObject, configuration, pluginId);
            addAppVersionInfo(jSONObject, context);

            jSONObject.put(EventKeys.KEY_REGION, SwitchUtil.getRegion());
        }

        // From here on every field is written whether or not the event is already encrypted.
        jSONObject.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        jSONObject.put(EventKeys.KEY_DEVICE, DeviceUtil.getDevice());
        jSONObject.put(EventKeys.KEY_PLATFORM, ByteStringDecoder.decode(new byte[]{}, 9));
        jSONObject.put(EventKeys.KEY_OS_VERSION, SwitchUtil.getOsVersion());
        jSONObject.put(EventKeys.KEY_ANDROID_VERSION, SwitchUtil.getAndroidVersion());
        jSONObject.put(EventKeys.KEY_INCREMENTAL_VERSION, SwitchUtil.getIncrementalVersion());
        jSONObject.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());

        // The build time, not the event's own time; buildEventJsonFromRequest uses the request's
        // timestamp instead.
        jSONObject.put(EventKeys.KEY_TIMESTAMP, System.currentTimeMillis());
        jSONObject.put(EventKeys.KEY_LANGUAGE, SwitchUtil.getLanguage());
        jSONObject.put(EventKeys.KEY_NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        jSONObject.put(EventKeys.KEY_TIME_ZONE, SwitchUtil.getTimeZone());
        jSONObject.put(EventKeys.KEY_SOURCE, StringDecoder.decode(new byte[]{}, 117));
        // Ad events report the configuration's ad app id, others the regular app id; the ad flag
        // itself is written just after.
        if (isAdEvent) {
            jSONObject.put(EventKeys.KEY_APP_ID, configuration.getAdEventAppId());
        } else {
            jSONObject.put(EventKeys.KEY_APP_ID, configuration.getAppId());
        }
        jSONObject.put(EventKeys.KEY_AD_EVENT, isAdEvent);
        jSONObject.put(EventKeys.KEY_PROCESS_NAME, AppContext.getProcessName());
        // An empty or null configured channel is replaced by a fixed decoded default.
        String channel = configuration.getChannel();
        if (TextUtils.isEmpty(channel)) {
            channel = StringDecoder.decode(new byte[]{}, 181);
        }
        jSONObject.put(EventKeys.KEY_CHANNEL, channel);
        OneTrack.Mode mode = configuration.getMode();
        // With no configured mode, APP is assumed, so mode.getType() below is never called on
        // null.
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }
        String type = mode.getType();
        jSONObject.put(EventKeys.KEY_MODE, type);
        jSONObject.put(EventKeys.KEY_SAVED_TIME, TimeUtil.format(ConfigPrefs.getSavedTime()));
        // The debug key is only added in debug mode; otherwise it is absent rather than false.
        if (Logger.debugMode) {
            jSONObject.put(EventKeys.KEY_DEBUG, true);
        }
        // profile is dereferenced here, so callers must pass a non-null ProfileInfo or a
        // NullPointerException ends the build.
        jSONObject.put(EventKeys.KEY_PROFILE, profile.getValue());
        jSONObject.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());
        // Records the same alreadyEncrypt value that decided above whether the identity block was
        // written.
        jSONObject.put(EventKeys.KEY_ENCRYPTED, alreadyEncrypt);
        return jSONObject;
    }

    /**
     * Same header as buildEventJsonWithPlugin, except that the event name, timestamp, app id,
     * channel and app version come from the request, the plugin id always comes from
     * configuration, and an origin field is added.
     */
    public static JSONObject buildEventJsonFromRequest(com.xiaomi.onetrack.api.EventRequest request, Configuration configuration, OneTrack.IEventHook eventHook, ProfileInfo profile, boolean alreadyEncrypt, boolean isAdEvent) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        Context context = AppContext.getContext();

        jSONObject.put(EventKeys.KEY_EVENT_NAME, request.getEventName());

        if (!alreadyEncrypt) {

            // International builds attach their id only for recommended events.
            if (SwitchUtil.hasRegionSwitch() ? SwitchUtil.isInternationalRegion() : configuration.isInternational()) {
                // The international branch is chosen as in buildEventJsonWithPlugin, but the
                // recommendation check uses the request's event name.
                if (eventHook != null && eventHook.isRecommendEvent(request.getEventName())) {
                    String internationalId = DeviceUtil.getInternationalId(context);
                    if (!TextUtils.isEmpty(internationalId)) {
                        jSONObject.put(EventKeys.KEY_INTERNATIONAL_ID, internationalId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);

                jSONObject.put(EventKeys.KEY_DEVICE_ID, deviceId);
                jSONObject.put(EventKeys.KEY_OAID, OaidHelper.getInstance().getOaid(context));
            }

            jSONObject.put(EventKeys.KEY_INSTANCE_ID, InstanceIdManager.getInstance().getInstanceId());
            // There is no per-call plugin id here, so configuration's value is always used.
            jSONObject.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
            // Both request version fields must be non-empty; if either is missing, neither is
            // written.
            if (!TextUtils.isEmpty(request.getAppVersionName()) && !TextUtils.isEmpty(request.getAppVersionCode())) {
                jSONObject.put(EventKeys.KEY_APP_VERSION_NAME, request.getAppVersionName());
                jSONObject.put(EventKeys.KEY_APP_VERSION_CODE, request.getAppVersionCode());
            }

            jSONObject.put(EventKeys.KEY_REGION, SwitchUtil.getRegion());
        }
        // Here isAdEvent only sets this flag; it does not switch the app id below.
        jSONObject.put(EventKeys.KEY_AD_EVENT, isAdEvent);

        jSONObject.put(EventKeys.KEY_MODEL, DeviceUtil.getModel());
        jSONObject.put(EventKeys.KEY_DEVICE, DeviceUtil.getDevice());
        jSONObject.put(EventKeys.KEY_PLATFORM, ByteStringDecoder.decode(new byte[]{}, 156));
        jSONObject.put(EventKeys.KEY_OS_VERSION, SwitchUtil.getOsVersion());
        jSONObject.put(EventKeys.KEY_ANDROID_VERSION, SwitchUtil.getAndroidVersion());
        jSONObject.put(EventKeys.KEY_INCREMENTAL_VERSION, SwitchUtil.getIncrementalVersion());
        jSONObject.put(EventKeys.KEY_PACKAGE_NAME, AppContext.getPackageName());

        // Uses the request's own timestamp, so an event keeps its original time even when it is
        // built later.
        jSONObject.put(EventKeys.KEY_TIMESTAMP, request.getTimestamp());
        jSONObject.put(EventKeys.KEY_LANGUAGE, SwitchUtil.getLanguage());
        jSONObject.put(EventKeys.KEY_NETWORK_TYPE, NetworkUtils.getNetworkType(context).toString());
        jSONObject.put(EventKeys.KEY_TIME_ZONE, SwitchUtil.getTimeZone());
        jSONObject.put(EventKeys.KEY_SOURCE, StringDecoder.decode(new byte[]{}, 118));
        // The app id always comes from the request, whatever isAdEvent is.
        jSONObject.put(EventKeys.KEY_APP_ID, request.getAppId());
        jSONObject.put(EventKeys.KEY_PROCESS_NAME, AppContext.getProcessName());

        String channel = request.getChannel();
        // An empty or null request channel is replaced by a fixed decoded default.
        if (TextUtils.isEmpty(channel)) {
            channel = ByteStringDecoder.decode(new byte[]{}, 225);
        }
        jSONObject.put(EventKeys.KEY_CHANNEL, channel);

        OneTrack.Mode mode = configuration.getMode();
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }
        String type = mode.getType();
        jSONObject.put(EventKeys.KEY_MODE, type);
        jSONObject.put(EventKeys.KEY_SAVED_TIME, TimeUtil.format(ConfigPrefs.getSavedTime()));
        if (Logger.debugMode) {
            jSONObject.put(EventKeys.KEY_DEBUG, true);
        }
        // As above, a non-null ProfileInfo is required.
        jSONObject.put(EventKeys.KEY_PROFILE, profile.getValue());
        jSONObject.put(EventKeys.KEY_BRAND, DeviceUtil.getBrand());
        jSONObject.put(EventKeys.KEY_ENCRYPTED, alreadyEncrypt);
        // Only this builder writes the origin key; buildEventJsonWithPlugin never sets it.
        jSONObject.put(EventKeys.KEY_ORIGIN, StringDecoder.decode(new byte[]{}, 6));

        return jSONObject;
    }

    /**
     * Version name and code are stored in ConfigPrefs and are written as a pair: if either is
     * empty, both are left out, so the header never carries half of the version.
     */
    private static void addAppVersionInfo(JSONObject jSONObject, Context context) throws JSONException {
        String versionName = ConfigPrefs.getAppVersionName();
        String versionCode = ConfigPrefs.getAppVersionCode();
        if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(versionCode)) {
            jSONObject.put(EventKeys.KEY_APP_VERSION_NAME, versionName);
            jSONObject.put(EventKeys.KEY_APP_VERSION_CODE, versionCode);
        }
    }

    /**
     * Uses the explicit pluginId when it is non-empty; for example "plug-a" is written as given,
     * while null or "" writes configuration.getPluginId().
     */
    private static void addPluginId(JSONObject jSONObject, Configuration configuration, String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            jSONObject.put(EventKeys.KEY_PLUGIN_ID, pluginId);
        } else {
            jSONObject.put(EventKeys.KEY_PLUGIN_ID, configuration.getPluginId());
        }
    }

    /**
     * JSON field names used by both header builders; each value is decoded once, when the class is
     * first initialized. KEY_RECORDS is the only plain literal.
     */
    public static class EventKeys {
        public static String KEY_EVENT_NAME = ByteStringDecoder.decode(new byte[]{}, 178);
        public static String KEY_DEVICE_ID = ByteStringDecoder.decode(new byte[]{}, 137);
        public static String KEY_OAID = ByteStringDecoder.decode(new byte[]{}, 186);
        public static String KEY_DEVICE_EXTRA = StringDecoder.decode(new byte[]{}, 8);
        public static String KEY_INTERNATIONAL_ID = ByteStringDecoder.decode(new byte[]{}, 24);
        public static String KEY_IDENTITY_EXTRA = StringDecoder.decode(new byte[]{}, 240);
        public static String KEY_INSTANCE_ID = StringDecoder.decode(new byte[]{}, 34);
        public static String KEY_MODEL = StringDecoder.decode(new byte[]{}, 143);
        public static String KEY_DEVICE = ByteStringDecoder.decode(new byte[]{}, 206);
        public static String KEY_PLATFORM = StringDecoder.decode(new byte[]{}, 44);
        public static String KEY_OS_VERSION = StringDecoder.decode(new byte[]{}, 122);
        public static String KEY_ANDROID_VERSION = ByteStringDecoder.decode(new byte[]{}, 48);
        public static String KEY_INCREMENTAL_VERSION = StringDecoder.decode(new byte[]{}, 28);
        public static String KEY_APP_ID = ByteStringDecoder.decode(new byte[]{}, 24);
        public static String KEY_PACKAGE_NAME = ByteStringDecoder.decode(new byte[]{}, 203);
        public static String KEY_PROCESS_NAME = ByteStringDecoder.decode(new byte[]{}, 175);
        public static String KEY_CHANNEL = StringDecoder.decode(new byte[]{}, 170);
        public static String KEY_TIMESTAMP = ByteStringDecoder.decode(new byte[]{}, 80);
        public static String KEY_LANGUAGE = StringDecoder.decode(new byte[]{}, 229);
        public static String KEY_NETWORK_TYPE = ByteStringDecoder.decode(new byte[]{}, 21);
        public static String KEY_TIME_ZONE = ByteStringDecoder.decode(new byte[]{}, 160);
        public static String KEY_PLUGIN_ID = ByteStringDecoder.decode(new byte[]{}, 53);
        public static String KEY_SOURCE = ByteStringDecoder.decode(new byte[]{}, 11);
        public static String KEY_APP_VERSION_NAME = ByteStringDecoder.decode(new byte[]{}, 51);
        public static String KEY_APP_VERSION_CODE = StringDecoder.decode(new byte[]{}, 179);
        public static String KEY_REGION = StringDecoder.decode(new byte[]{}, 107);
        public static String KEY_MODE = ByteStringDecoder.decode(new byte[]{}, 136);
        public static String KEY_SAVED_TIME = StringDecoder.decode(new byte[]{}, 175);
        public static String KEY_DEBUG = ByteStringDecoder.decode(new byte[]{}, 161);
        public static String KEY_PROFILE = ByteStringDecoder.decode(new byte[]{}, 252);
        public static String KEY_BRAND = StringDecoder.decode(new byte[]{}, 157);
        public static String KEY_AD_EVENT = ByteStringDecoder.decode(new byte[]{}, 110);
        public static String KEY_ENCRYPTED = StringDecoder.decode(new byte[]{}, 223);
        public static String KEY_RESERVED = StringDecoder.decode(new byte[]{}, 153);
        public static String KEY_ORIGIN = ByteStringDecoder.decode(new byte[]{}, 69);
        public static final String KEY_RECORDS = "records";
    }

    /**
     * Collects event fields through chained setters; build() passes the builder to EventPayload's
     * private constructor, which reads it back through the static accessors below. Any field left
     * unset keeps its default of null or zero.
     */
    public static class EventPayloadBuilder {

        private long timestamp;

        private String eventName;

        private String eventId;

        private String category;

        private int priority;

        private JSONObject payload;

        private long duration;


        public EventPayloadBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public EventPayloadBuilder setEventId(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public EventPayloadBuilder setCategory(String category) {
            this.category = category;
            return this;
        }

        public EventPayloadBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventPayloadBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public EventPayloadBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public EventPayloadBuilder setPayload(JSONObject payload) {
            this.payload = payload;
            return this;
        }

        
        /**
         * Each call makes a new EventPayload from the current values, so one builder can produce
         * several events, and every one of them shares the builder's payload JSONObject.
         */
        public EventPayload build() {
            return new EventPayload(this);
        }

        /**
         * This and the accessors below are how EventPayload's constructor reads the builder's
         * private fields.
         */
        public static long timestampOf(EventPayloadBuilder builder) {
            return builder.timestamp;
        }

        public static String eventIdOf(EventPayloadBuilder builder) {
            return builder.eventId;
        }

        public static String categoryOf(EventPayloadBuilder builder) {
            return builder.category;
        }

        public static String eventNameOf(EventPayloadBuilder builder) {
            return builder.eventName;
        }

        public static long durationOf(EventPayloadBuilder builder) {
            return builder.duration;
        }

        public static int priorityOf(EventPayloadBuilder builder) {
            return builder.priority;
        }

        public static JSONObject payloadOf(EventPayloadBuilder builder) {
            return builder.payload;
        }

    }
}
