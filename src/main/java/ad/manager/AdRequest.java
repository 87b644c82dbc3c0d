/*
 * Holds one ad request as a map of string parameters, filled from the game's JSON or from another
 * request, plus its load and show state. Typed getters fall back to a default when a key is
 * missing or malformed. The ad network side moves a request through onLoadStart, onReady or
 * reportError, prepareShow, onShown and onClosed. Readiness, failure, show and close are reported
 * to AdManager2's singleton, which broadcasts them. destroy runs the registered destroy callbacks
 * and drops the controller and the load listener.
 */
package ad.manager;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ui.overlay.AdController;

/**
 * One ad request of the game: the parameters it came with and its load/show lifecycle.
 */
public class AdRequest {
    /**
     * The states are plain ints; AdManager2.closeAd compares getState with STATE_SHOWN.
     */
    public static final int STATE_NONE = 0;
    // loading, or opened and waiting for the ad network's answer
    public static final int STATE_LOADING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_CLOSED = 4;
    public static final int STATE_EXPIRED = 5;
    /** The extra value of a request of the special group (its result reads differently). */
    public static final int SPECIAL_GROUP = 1;

    private static final String TAG = "AdRequest";

    public enum AdSessionEvent {SHOW, IMPRESSION, VIEW, CLICK, CLOSE, ERROR}

    public interface LoadListener {
        void onLoaded(AdController holder);

        void onFailed(String code, String message);
    }

    /** Releases what the ad network holds for this request. */
    public interface DestroyCallback {
        void onDestroy();
    }

    private final HashMap<String, String> properties = new HashMap<>();
    /**
     * Creation time in milliseconds as text, so two requests made in the same millisecond share
     * it.
     */
    private final String sessionId = String.valueOf(System.currentTimeMillis());
    private final List<DestroyCallback> destroyCallbacks = new ArrayList<>();
    private int state = STATE_NONE;
    private boolean loaded;
    /**
     * Makes onReady notify only once per load; onLoadStart clears it.
     */
    private boolean readyNotified;
    private boolean rewarded;
    private boolean layoutHidden;
    private boolean adShown;
    private int showCount;
    private int errorCode;
    private String errorMessage;
    private AdController controller;
    private LoadListener loadListener;

    public AdRequest() {
    }

    public AdRequest(HashMap<String, String> properties) {
        if (properties != null) {
            this.properties.putAll(properties);
        }
    }

    /** Reads the request's parameters from the game's JSON; false when it is not a JSON object. */
    public boolean parse(String json) {
        try {
            // optString stores every value, nested or numeric, as text, and keys already present
            // are overwritten.
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                properties.put(key, object.optString(key));
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "bad request json: " + json);
            return false;
        }
    }

    public void mergeFrom(AdRequest other) {
        // Merging a request into itself is skipped. On equal keys the other request's values win.
        if (other != null && other != this) {
            properties.putAll(other.properties);
        }
    }

    public HashMap<String, String> getProperties() {
        // Returns the live map, so changes made through it change this request.
        return properties;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void putProperty(String key, String value) {
        properties.put(key, value);
    }

    public int intProperty(String key, int def) {
        try {
            // A missing key makes parseInt(null) throw, which yields def, as does a value such as
            // "12a".
            return Integer.parseInt(properties.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private boolean flag(String key) {
        String value = properties.get(key);
        // Only "1" or "true", in any case, count as set; "yes" or a missing key is false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private String text(String key) {
        String value = properties.get(key);
        // A missing key reads as an empty string, so these getters never return null.
        return value == null ? "" : value;
    }

    public int getId() {
        // -1 means no id, or one that does not parse.
        return intProperty("id", -1);
    }

    public int getPosition() {
        return intProperty("position", -1);
    }

    public String getType() {
        return text("type");
    }

    public String getViewType() {
        return text("viewType");
    }

    public String getAdName() {
        return text("name");
    }

    public String getPlacementId() {
        return text("code");
    }

    public String getKey() {
        return text("key");
    }

    public String getSource() {
        return text("source");
    }

    public String getPlatformName() {
        return text("platform");
    }

    public int getStyleId() {
        return intProperty("styleId", 0);
    }

    public String getLayoutName() {
        return text("layout");
    }

    public int getBannerPosition() {
        return intProperty("bannerPosition", 0);
    }

    public String getCategory() {
        return text("category");
    }

    public String getMode() {
        return text("mode");
    }

    public String getFormat() {
        return text("format");
    }

    public int getExtra() {
        return intProperty("extra", 0);
    }

    public String getDeviceId() {
        return text("deviceId");
    }

    public String getTag() {
        return text("tag");
    }

    public boolean isSilent() {
        return flag("silent");
    }

    public boolean isVideoAd() {
        return flag("video");
    }

    public boolean ignoresLimit() {
        return flag("ignoreLimit");
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getState() {
        return state;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String toEventKey(String event) {
        // For example, event "show" and name "reward" give "show_reward".
        return event + "_" + getAdName();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void addDestroyCallback(DestroyCallback callback) {
        destroyCallbacks.add(callback);
    }

    public void setLayoutHidden(boolean hidden) {
        this.layoutHidden = hidden;
    }

    public void setAdShown(boolean shown) {
        this.adShown = shown;
    }

    public void onLoadStart() {
        // A new load clears loaded and readyNotified, so the next onReady notifies again.
        state = STATE_LOADING;
        loaded = false;
        readyNotified = false;
    }

    /** The ad network answered a load. */
    public void onLoaded() {
        loaded = true;
    }

    /** The ad can be shown: the load listener hears of it once. */
    public void onReady() {
        loaded = true;
        // The load listener is told only the first time and only if one is set. AdManager2 is told
        // the first time even without a listener. Both paths set readyNotified, so a second
        // onReady only marks the request loaded.
        boolean first = !readyNotified;
        if (!readyNotified && loadListener != null) {
            readyNotified = true;
            loadListener.onLoaded(controller);
        }
        if (first) {
            readyNotified = true;
            AdManager2.getManager().onAdLoaded(this);
        }
    }

    public void setController(AdController controller) {
        this.controller = controller;
        // Setting the controller counts as readiness, so the listener receives this controller.
        onReady();
    }

    public void reportError(String code, String message) {
        reportError(code, message, "", "");
    }

    public void reportError(String code, String message, String subCode, String subMessage) {
        errorCode = parseCode(code, subCode);
        // For example, "timeout" with sub-message "no fill" gives "timeout no fill"; an empty
        // sub-message leaves the message as it is.
        errorMessage = TextUtils.isEmpty(subMessage) ? message : message + " " + subMessage;
        Log.w(TAG, "ad " + getId() + " failed: " + code + " " + errorMessage);
        // A failure after a load, for example during a show, reaches AdManager2 but not the load
        // listener.
        boolean wasLoading = !loaded;
        state = STATE_FAILED;
        if (wasLoading && loadListener != null) {
            loadListener.onFailed(code, errorMessage);
        }
        AdManager2.getManager().onAdFailed(this);
    }

    private static int parseCode(String code, String subCode) {
        // Tries code, then subCode, and the first that parses wins. For example, ("x", " 204 ")
        // gives 204, and neither parsing gives -1. A null value throws on trim and is skipped like
        // any other bad value.
        for (String value : new String[]{code, subCode}) {
            try {
                return Integer.parseInt(value.trim());
            } catch (Exception ignored) {
            }
        }
        return -1;
    }

    /** A show starts: the request waits for the ad network again. */
    public void prepareShow() {
        // Counts show attempts, not successful shows, and puts the request back into waiting.
        showCount++;
        state = STATE_LOADING;
    }

    public void onShown() {
        state = STATE_SHOWN;
        AdManager2.getManager().onAdShown(this);
    }

    public void onClicked() {
        Log.i(TAG, "ad " + getId() + " clicked");
    }

    public void onRewarded() {
        rewarded = true;
    }

    public void onClosed() {
        state = STATE_CLOSED;
        AdManager2.getManager().onAdClosed(this);
    }

    public void markTimeout() {
        // Changes only the state and broadcasts nothing.
        state = STATE_EXPIRED;
    }

    public void destroy() {
        // The list is copied and cleared before the callbacks run, so each callback runs once even
        // if destroy is called again from inside one.
        List<DestroyCallback> callbacks = new ArrayList<>(destroyCallbacks);
        destroyCallbacks.clear();
        for (DestroyCallback callback : callbacks) {
            callback.onDestroy();
        }
        controller = null;
        loadListener = null;
    }

    /** Session events of ads shown without a request id. */
    public static void track(String key, AdSessionEvent event, String sessionId) {
        Log.i(TAG, "session " + sessionId + " " + key + ": " + event);
    }

    @Override
    public String toString() {
        // Prints the parameter map, for example AdRequest{name=reward, id=3}.
        return "AdRequest" + properties;
    }
}
