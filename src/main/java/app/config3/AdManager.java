/*
 * Acts as the app-wide hub between the host application's lifecycle, its activities and a native
 * bridge plus several ad, video, splash and network SDKs. The application object is stored at
 * attach time, then a saved XML file is read to restore remote config, XML config and session
 * info. init() brings the SDKs up once and can start them. After that, native status codes arrive
 * through onStatusChanged, which refreshes that cached state and fans it out to listeners and
 * queued callbacks. Activity hooks track which activity is current and tell the bridge whether the
 * app is in the foreground. The remaining methods either forward to the bridge or build a report
 * and hand it to an external link launcher.
 */
package app.config3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ads.AdSdk;
import com.analytics.Analytics2;
import com.bridge.NativeBridge;
import com.dmozar.DeviceInfo;
import com.taldenia.util.AppHelper;
import com.links.UrlResolver;
import com.network.NetworkSdk;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IOutApp;
import com.qq.e.base.IStart;
import com.session.SessionSync;
import com.splash.SplashSdk;
import com.video.VideoSdk;

import app.common.lifecycle.AppLifecycle;
import app.common.text.strings.codec.ByteStringDecoder;
import app.common.text.strings.codec.StringDecoder;
import app.download.task.TaskManager;
import app.config.base.SingletonBase;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;
import app.config.loader.StringCodec;
import app.config.loader.ThreadUtils;
import app.config.loader.UiThread;
import app.config.splash.RemoteConfig;
import app.sdk.core.feature.config.SdkSettings;
import app.config.splash.XmlConfigParser;
import app.config.splash.XmlKeyValues;
import app.sdk.core.feature.init.SdkInitializer;
import app.sdk.core.feature.link.LinkOpener;
import app.sdk.core.feature.link.SettingsPage;
import app.sdk.core.feature.settings.AppConfig;
import app.sdk.core.feature.share.EditDialog;
import app.share.IntentLauncher;
import app.sdk.core.feature.startup.StartupTasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Singleton holding shared SDK state. The public fields are written by lifecycle hooks and bridge
 * events and read by the report and link helpers, so the order of calls (attach, onCreate, init,
 * activity hooks) decides which values are set.
 */
public class AdManager extends SingletonBase {
    public Application application = null;
    /**
     * Last activity that implements IBase. Report helpers prefer it over currentActivity through
     * getTopActivity.
     */
    public Activity foregroundActivity = null;
    /**
     * Last activity seen by any lifecycle hook, whatever its type.
     */
    public Activity currentActivity = null;
    /**
     * Set by init() before the SDK calls run, so it stays true even when one of those calls
     * throws.
     */
    public boolean initialized = false;
    /**
     * Guards startSdk so NativeBridge.start runs at most once.
     */
    public boolean started = false;
    public boolean debugEnabled = false;
    /**
     * Set when a start is requested before init() has run; init() checks it after its SDK setup
     * succeeds.
     */
    public boolean autoStart = false;
    /**
     * True only when init() got past NativeBridge setup without an exception, unlike initialized.
     */
    public boolean ready = false;
    public final XmlConfigParser configLoader = new XmlConfigParser();
    public ArrayList<EventListener> listeners = new ArrayList<>();
    /**
     * Null until a non-empty config string is read from the saved file or from the bridge.
     */
    public RemoteConfig remoteConfig = null;
    /**
     * Non-null session info short-circuits addIntCallback and triggers the SUCCESS replay in
     * addListener.
     */
    public XmlKeyValues sessionInfo = null;
    /**
     * Pending map handed to the bridge on the next IBase resume, then emptied in place.
     */
    public HashMap<String, String> extras = null;
    public boolean consentGiven = false;
    /**
     * Queued key/value callbacks, notified at the end of every recordResult call.
     */
    public Vector<KeyValueCallback> stringCallbacks = new Vector<>();
    /**
     * Queued status callbacks, emptied only after a status of 1 has been delivered.
     */
    public Vector<ResultCallback> intCallbacks = new Vector<>();
    public boolean loggingEnabled = true;

    public interface EventListener {
        void onEvent(EventType evt, EventStatus data);
    }

    public interface KeyValueCallback {
        void onKeyValue(String key, String value);
    }

    public interface ResultCallback {
        void onResult(int status);
    }

    public static AdManager getManager() {
        // Returns the one instance kept by SingletonBase, keyed by this class.
        return (AdManager) SingletonBase.getInstance(AdManager.class);
    }

    public void setErrorCallback(NativeBridge.ErrorCallback cb) {
        NativeBridge.setErrorCallback(cb);
    }

    public void setSplashListener(SplashSdk.Listener listener) {
        SplashSdk.setListener(listener);
    }

    public void setNetworkListener(NativeBridge.EventCallback cb) {
        NativeBridge.setEventCallback(cb);
    }

    public void setDownloadListener(NativeBridge.ResponseCallback listener) {
        NativeBridge.setResponseCallback(listener);
    }

    public void setPermissionListener(NativeBridge.StatusCallback listener) {
        NativeBridge.setStatusCallback(listener);
    }

    public void setVideoListener(VideoSdk.Listener listener) {
        VideoSdk.setListener(listener);
    }

    public void setNetworkListener2(NetworkSdk.Listener listener) {
        NetworkSdk.setListener(listener);
    }

    public void setAdListener(AdSdk.Listener listener) {
        AdSdk.setListener(listener);
    }

    public void onActivityChanged(Activity activity) {
        // Only IBase activities become the foreground candidate; currentActivity follows every
        // call.
        if (activity instanceof IBase) {
            this.foregroundActivity = activity;
        }
        this.currentActivity = activity;
    }

    public void startIfReady() {
        // Starts now if init() has finished. Otherwise it defers by setting autoStart, which
        // init() honours once NativeBridge setup succeeds.
        if (this.initialized) {
            startSdk();
        } else {
            setAutoStart(true);
        }
    }

    public boolean isReady() {
        return this.ready;
    }

    public Application getApplication() {
        return this.application;
    }

    public void addIntCallback(ResultCallback callback) {
        // With session info already present the callback gets 1 at once and is not queued.
        // Otherwise it waits for notifyIntCallbacks, which can deliver -1 from the timeout, 0 from
        // a session failure, or 1.
        if (this.sessionInfo != null) {
            callback.onResult(1);
        } else {
            this.intCallbacks.add(callback);
        }
    }

    public void addStringCallback(KeyValueCallback callback) {
        // A null callback is dropped. A stored one is also called right away when a stored value
        // is non-empty, so late registrants still see the last pair.
        if (callback != null) {
            this.stringCallbacks.add(callback);
            if (!TextUtils.isEmpty(KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 74), ""))) {
                callback.onKeyValue(KeyValueStore.getString(StringDecoder.decode(new byte[]{}, 95), ""), KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 111), ""));
            }
        }
    }

    public XmlKeyValues getSessionInfo() {
        return this.sessionInfo;
    }

    public RemoteConfig getRemoteConfig() {
        return this.remoteConfig;
    }

    // the debug screen's ad test mode and the SDK state it shows
    public void updateSettings(core.sdk.ads.config.init.InitConfig.Settings settings) {
        // Debug can only be switched on here: a false debug flag leaves an earlier true untouched.
        setLoggingEnabled(settings.logging);
        if (settings.debug) {
            markDebugEnabled();
        }
    }

    public int getStatus() {
        return DeviceInfo.getStatus();
    }

    public int getCount() {
        // Counts event listeners only, not the two callback queues.
        return listeners.size();
    }

    public Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public boolean isConsentGiven() {
        return this.consentGiven;
    }

    public void setLoggingEnabled(boolean enabled) {
        this.loggingEnabled = enabled;
    }

    public void markDebugEnabled() {
        // Sets the flag for this run and also persists it, so applicationOnCreate restores it on
        // the next launch.
        this.debugEnabled = true;
        KeyValueStore.putBoolean(ByteStringDecoder.decode(new byte[]{}, 45), true);
    }

    public void setDebugLevel(int level) {
        NativeBridge.setLogLevel(level);
    }

    public void setAutoStart(boolean enabled) {
        this.autoStart = enabled;
    }

    public void setConsentGiven(boolean given) {
        this.consentGiven = given;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void addListener(EventListener listener) {
        // Replays cached SUCCESS events to the new listener so it does not miss loads that
        // finished before it registered.
        this.listeners.add(listener);
        if (this.remoteConfig != null) {
            listener.onEvent(EventType.REMOTE_CONFIG, EventStatus.SUCCESS);
        }
        if (this.sessionInfo != null) {
            listener.onEvent(EventType.SESSION_INFO, EventStatus.SUCCESS);
        }
    }

    public void onStatusChanged(int eventType, int statusCode) {
        // Both ints are enum ordinals from the native side, for example eventType equal to
        // EventType.SESSION_INFO.ordinal().
        String str = StringDecoder.decode(new byte[]{}, 108) + eventType + ByteStringDecoder.decode(new byte[]{}, 15) + statusCode;
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 168), str);
        // On SUCCESS the payload is pulled from the bridge. An empty remote config or session
        // string keeps the previous value, while XML config is parsed whatever it contains.
        if (statusCode == EventStatus.SUCCESS.ordinal()) {
            if (eventType == EventType.REMOTE_CONFIG.ordinal()) {
                String config = NativeBridge.getRemoteConfig();
                if (!TextUtils.isEmpty(config)) {
                    this.remoteConfig = RemoteConfig.create(config);
                }
            } else if (eventType == EventType.XML_CONFIG.ordinal()) {
                configLoader.parse(NativeBridge.getXmlConfig());
            } else if (eventType == EventType.SESSION_INFO.ordinal()) {
                String data = NativeBridge.getSessionInfo();
                if (!TextUtils.isEmpty(data)) {
                    this.sessionInfo = XmlKeyValues.create(data);
                }
                // Notifies 1 even when the session string was empty, which clears the status
                // queue.
                notifyIntCallbacks(1);
            }
        } else if (eventType == EventType.SESSION_INFO.ordinal() && (statusCode == EventStatus.FAILED.ordinal() || statusCode == EventStatus.ERROR.ordinal() || statusCode == EventStatus.CANCELLED.ordinal())) {
            notifyIntCallbacks(0);
        }
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            // Maps the ordinals back with values(), so a code outside either enum throws
            // ArrayIndexOutOfBoundsException before any listener sees it.
            it.next().onEvent(EventType.values()[eventType], EventStatus.values()[statusCode]);
        }
    }

    public void activityOnCreate(Activity activity) {
        if (activity instanceof IBase) {
            this.foregroundActivity = activity;
        }
        this.currentActivity = activity;
        // An IStart activity starts the SDK on creation, or schedules the start for when init()
        // ends.
        if (activity instanceof IStart) {
            startIfReady();
        }
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 220));
    }

    public void activityOnPause(Activity activity) {
        // App state 0 is sent only after init(), so pauses before initialization do not reach the
        // bridge.
        if (this.initialized) {
            NativeBridge.setAppState(0);
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 163));
        }
    }

    public void pauseSdk() {
        NativeBridge.pause();
    }

    public void activityOnResume(Activity activity) {
        String str = ByteStringDecoder.decode(new byte[]{}, 184) + activity.getLocalClassName();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 100), str);
        // Resume updates currentActivity for every activity, but the foreground state and extras
        // are handled only for IBase.
        this.currentActivity = activity;
        if (activity instanceof IBase) {
            this.foregroundActivity = activity;
            // State 1 is sent for IBase activities that are not IOutApp, or that are both IOutApp
            // and IInApp, and only once initialized.
            if ((!(activity instanceof IOutApp) || (activity instanceof IInApp)) && this.initialized) {
                NativeBridge.setAppState(1);
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 205));
            }
            if (this.extras != null) {
                NativeBridge.putExtras(this.extras);
                // Clears the map object that setExtras stored, so the caller's own map is emptied
                // after it is pushed once.
                this.extras.clear();
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context context) {
        // The application has to be stored before loadConfig, because readConfigValue builds its
        // file path from application.getFilesDir() outside its try block.
        this.application = app;
        DeviceInfo.init(this.application);
        SdkSettings.getInstance().init(this.application);
        loadConfig();
    }

    public void applicationOnCreate(Application app) {
        // Restores the debug flag persisted by markDebugEnabled from an earlier run.
        this.debugEnabled = KeyValueStore.getBoolean(StringDecoder.decode(new byte[]{}, 83), false);
        AppLifecycle.getInstance().init(app);
        StartupTasks.run();
    }

    public void loadConfig() {
        // Three node values are read from the same saved file, and each readConfigValue call
        // re-opens and re-parses it. A missing or empty value leaves that field as it was.
        String config = readConfigValue(StringDecoder.decode(new byte[]{}, 206));
        if (config != null && config.length() > 0) {
            this.remoteConfig = RemoteConfig.create(config);
        }
        String config2 = readConfigValue(ByteStringDecoder.decode(new byte[]{}, 5));
        if (config2 != null && config2.length() > 0) {
            this.configLoader.parse(config2);
        }
        String data = readConfigValue(StringDecoder.decode(new byte[]{}, 157));
        if (data != null && data.length() > 0) {
            this.sessionInfo = XmlKeyValues.create(data);
        }
        // Replays what was loaded to listeners registered before attach, matching what addListener
        // does for later ones.
        Iterator<EventListener> it = this.listeners.iterator();
        while (it.hasNext()) {
            EventListener next = it.next();
            if (this.remoteConfig != null) {
                next.onEvent(EventType.REMOTE_CONFIG, EventStatus.SUCCESS);
            }
            if (this.sessionInfo != null) {
                next.onEvent(EventType.SESSION_INFO, EventStatus.SUCCESS);
            }
        }
        // Releases queued status callbacks with 1 when session info was restored from the file.
        if (this.sessionInfo != null) {
            notifyIntCallbacks(1);
        }
    }

    public final String readConfigValue(String node) {
        // The file lives in the app's private files directory under a fixed name.
        String path = this.application.getFilesDir().getAbsolutePath() + File.separator + ByteStringDecoder.decode(new byte[]{}, 76);
        File file = new File(path);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Entity references are not expanded while parsing the stored file.
        factory.setExpandEntityReferences(false);
        try {
            InputStream fis = new FileInputStream(file);
            Document doc = factory.newDocumentBuilder().parse(fis);
            Element root = doc.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, so the first matching
            // element at any depth wins.
            NodeList nodes = root.getElementsByTagName(node);
            Element element = (Element) nodes.item(0);
            if (element == null) {
                return null;
            }
            return element.getTextContent();
        } catch (Exception e) {
            // A missing file, an unparsable document or any other failure yields null, the same as
            // a missing node, so callers cannot tell these apart.
            return null;
        }
    }

    @SuppressLint({"WrongConstant"})
    public void init() {
        // Repeated calls return at once, so the block below runs at most once per process.
        if (this.initialized) {
            return;
        }
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 60), ByteStringDecoder.decode(new byte[]{}, 37));
        // Debug mode is switched on and persisted when isRegionRestricted is false.
        if (!isRegionRestricted()) {
            markDebugEnabled();
        }
        // The stored id is written only when the region matches isDebugDevice and DeviceInfo
        // reports status 0. Any reflection failure is printed, and the default id is saved.
        if (isDebugDevice() && DeviceInfo.getStatus() == 0) {
            String id = ByteStringDecoder.decode(new byte[]{}, 214);
            // Look up an optional class by reflection; a zero result from its method switches the stored id.
            try {
                Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, 148));
                if (clazz != null) {
                    Object instance = clazz.getDeclaredMethod(ByteStringDecoder.decode(new byte[]{}, 85)).invoke(clazz);
                    Method method = clazz.getMethod(ByteStringDecoder.decode(new byte[]{}, 53), Context.class);
                    if (method != null) {
                        Object result = method.invoke(clazz.cast(instance), this.application);
                        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
                            id = StringDecoder.decode(new byte[]{}, 86);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 227) + id);
            saveChannel(id);
        }
        // Set before the SDK calls, so a later exception still leaves initialized true while ready
        // stays false.
        this.initialized = true;
        try {
            DeviceInfo.beginInit();
            SdkInitializer.initialize();
            if (SdkSettings.getInstance().isHelperEnabled()) {
                try {
                    String channel = AppConfig.sharedInstance().getSetting(ByteStringDecoder.decode(new byte[]{}, 165));
                    // When the setting has both the expected prefix and suffix, three characters
                    // are cut from each end. For example, a 9-character value keeps its middle 3
                    // characters. A null setting throws inside this try and skips AppHelper.init.
                    if (channel.startsWith(StringDecoder.decode(new byte[]{}, 158)) && channel.endsWith(ByteStringDecoder.decode(new byte[]{}, 251))) {
                        channel = channel.substring(3);
                        channel = channel.substring(0, channel.length() - 3);
                    }
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 0) + channel);
                    AppHelper.init(channel);
                } catch (Exception e2) {
                }
            }
            NativeBridge.init();
            // Debug mode is 1 if logging is enabled here or the tag is loggable at level 3
            // (Log.DEBUG), and 0 only when both are off.
            NativeBridge.setDebugMode(!this.loggingEnabled && !Log.isLoggable(ByteStringDecoder.decode(new byte[]{}, 158), 3) ? 0 : 1);
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 21) + this.autoStart);
            this.ready = true;
            // Honours a start requested through startIfReady before init() ran.
            if (this.autoStart) {
                startSdk();
            }
        } catch (Exception e3) {
        }
        // Called after the outer try, so endInit runs whether or not setup threw.
        DeviceInfo.endInit();
    }

    public final void startSdk() {
        if (!this.started) {
            this.started = true;
            NativeBridge.start();
            String channel = DeviceInfo.getChannelId();
            // The timeout is armed only when a channel id is present. Without one, queued status
            // callbacks wait for a bridge event.
            if (!TextUtils.isEmpty(channel)) {
                scheduleTimeout();
            }
        }
    }

    public final void scheduleTimeout() {
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 169), ByteStringDecoder.decode(new byte[]{}, 82));
        // After 4000 ms on the UI thread the queue receives -1. Since -1 is not 1, the callbacks
        // stay queued and may later get 0 or 1 as well.
        UiThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdManager.onTimeout(AdManager.this, -1);
            }
        }, 4000L);
    }

    public static void onTimeout(AdManager mgr, int status) {
        mgr.notifyIntCallbacks(status);
    }

    public final void notifyIntCallbacks(int status) {
        Iterator<ResultCallback> it = this.intCallbacks.iterator();
        while (it.hasNext()) {
            ResultCallback callback = it.next();
            // Null entries are skipped. A callback that throws does not stop the rest of the loop.
            if (callback != null) {
                try {
                    callback.onResult(status);
                } catch (Throwable th) {
                    // a failing callback must not stop the others
                }
            }
        }
        // Only a success empties the queue. Statuses 0 and -1 leave callbacks registered for a
        // later result.
        if (status == 1) {
            this.intCallbacks.clear();
        }
    }

    public Context getContext() {
        // A destroyed or finishing foreground activity is not returned; the application is used
        // instead, and it is null before attach.
        if (this.foregroundActivity == null || this.foregroundActivity.isDestroyed() || this.foregroundActivity.isFinishing()) {
            return this.application;
        }
        return this.foregroundActivity;
    }

    public Activity getTopActivity() {
        // Falls back to the last activity of any type. Null means no hook has run yet.
        return this.foregroundActivity != null ? this.foregroundActivity : getCurrentActivity();
    }

    public void setUserTag(String tag) {
        NativeBridge.setUserTag(tag);
    }

    public void setUserAgent(String ua) {
        NativeBridge.setUserAgent(ua);
    }

    public void setAppId(String appId) {
        NativeBridge.setAppId(appId);
    }

    public void setChannel(String path) {
        NativeBridge.setChannel(path);
    }

    public void clearData() {
        NativeBridge.clearData();
    }

    public void reportPageView() {
        // Hands the link settings to LinkOpener with the top activity, which may be null.
        LinkOpener.sharedInstance().openPrimaryLink(getTopActivity(), SdkSettings.getInstance().getLinkConfig());
    }

    public void saveChannel(String str) {
        // Persists the id chosen in init() in the key/value store.
        KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 243), str);
    }

    public void trackCurrentActivity() {
        LinkOpener.sharedInstance().openFallbackLink(getTopActivity(), SdkSettings.getInstance().getLinkConfig());
    }

    public void handleJsonParams(String url, String json) {
        // Without parameters or an activity there is nothing to hand to DeviceInfo, so the URL is
        // opened directly.
        if (TextUtils.isEmpty(json) || getTopActivity() == null) {
            openUrl(url);
            return;
        }
        try {
            // Rewrites part of the text before parsing. Each top-level value is then read with
            // getString into a flat string map.
            json = json.replace(StringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 170));
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            HashMap<String, String> params = new HashMap<>();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, obj.getString(key));
            }
            // When DeviceInfo handles the parameters the URL is not opened. A false result or any
            // exception falls back to openUrl.
            if (DeviceInfo.handleParams(getTopActivity(), params)) {
                return;
            }
            openUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(url);
        }
    }

    public void setChannelId(String id) {
        if (getTopActivity() != null) {
            IntentLauncher.getDefault().launchShareSimple(getTopActivity(), id);
        }
    }

    public void openUrl(String url) {
        // Does nothing when no activity is known. The intent action and data are taken from the
        // decoded constant and the given URL.
        if (getTopActivity() != null) {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, 142));
            intent.setData(Uri.parse(url));
            getTopActivity().startActivity(intent);
        }
    }

    public void showInterstitial() {
        // Uses getContext rather than getTopActivity, so it still runs with the application
        // context when no live foreground activity exists.
        IntentLauncher.getDefault().openLink(getContext(), UrlResolver.resolve(StringDecoder.decode(new byte[]{}, 103)), ByteStringDecoder.decode(new byte[]{}, 1), ByteStringDecoder.decode(new byte[]{}, 166));
    }

    public void reportEvent(String eventType, String value) {
        // Skipped without an activity. Every report helper below reaches the launcher through
        // here.
        if (getTopActivity() != null) {
            IntentLauncher.getDefault().openLink(getTopActivity(), eventType, value, "");
        }
    }

    public void recordResult(String keyName, String value, int flag) {
        String packageName = ByteStringDecoder.decode(new byte[]{}, 46) + keyName + ByteStringDecoder.decode(new byte[]{}, 169) + flag;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 64), packageName);
        // This stored value is read before the writes below, and it chooses both whether a timeout
        // is armed and which analytics event name is used.
        String screen = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 42), "");
        if (TextUtils.isEmpty(screen) && !TextUtils.isEmpty(keyName)) {
            scheduleTimeout();
        }
        if (!TextUtils.isEmpty(keyName)) {
            // Empty arguments do not overwrite earlier stored values.
            KeyValueStore.putString(ByteStringDecoder.decode(new byte[]{}, 165), keyName);
        }
        if (!TextUtils.isEmpty(value)) {
            KeyValueStore.putString(ByteStringDecoder.decode(new byte[]{}, 126), value);
        }
        String str2 = ByteStringDecoder.decode(new byte[]{}, 75) + keyName + StringDecoder.decode(new byte[]{}, 178) + SdkSettings.getInstance().isReportEnabled();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 219), str2);
        if (SdkSettings.getInstance().isReportEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            String device = DeviceInfo.getDeviceId();
            map.put(ByteStringDecoder.decode(new byte[]{}, 35), device);
            String channelId = DeviceInfo.getChannelId();
            map.put(ByteStringDecoder.decode(new byte[]{}, 214), channelId);
            String sysId = DeviceInfo.getSystemId();
            map.put(ByteStringDecoder.decode(new byte[]{}, 136), sysId);
            String result = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 133), "");
            // The flag is added to the analytics map only when a stored value equals a fixed
            // constant.
            if (TextUtils.equals(result, StringDecoder.decode(new byte[]{}, 217))) {
                String code = "" + flag;
                map.put(ByteStringDecoder.decode(new byte[]{}, 132), code);
            }
            Analytics2.track(TextUtils.isEmpty(screen) ? ByteStringDecoder.decode(new byte[]{}, 194) : StringDecoder.decode(new byte[]{}, 140), map);
        }
        String lastKey = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 38), "");
        // Refresh and session sync run only when the stored key is set and differs from a fixed
        // constant.
        if (!TextUtils.isEmpty(lastKey) && !TextUtils.equals(lastKey, StringDecoder.decode(new byte[]{}, 33))) {
            NativeBridge.refresh();
            SessionSync.sync();
        }
        Iterator<KeyValueCallback> it = this.stringCallbacks.iterator();
        while (it.hasNext()) {
            KeyValueCallback callback = it.next();
            if (callback != null) {
                // Each callback gets stored values, using the passed value as the default when a
                // key is absent.
                callback.onKeyValue(KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 62), value), KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 46), value));
            }
        }
    }

    public void reportDeviceInfo(String screen) {
        // Builds one text line from app, device, screen, version, region, channel and OS values.
        String msg = StringDecoder.decode(new byte[]{}, 24) + DeviceInfo.getAppId() + StringDecoder.decode(new byte[]{}, 212) + DeviceInfo.getDeviceId() + ByteStringDecoder.decode(new byte[]{}, 26) + screen + ByteStringDecoder.decode(new byte[]{}, 162) + DeviceInfo.getVersionName() + ByteStringDecoder.decode(new byte[]{}, 29) + DeviceInfo.getRegion() + ByteStringDecoder.decode(new byte[]{}, 160) + DeviceInfo.getChannelName() + ByteStringDecoder.decode(new byte[]{}, 99) + ByteStringDecoder.decode(new byte[]{}, 149) + DeviceInfo.getOsVersion();
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 110) + msg);
        // The message is encoded with StringCodec and appended to a fixed prefix, then reported
        // through reportEvent, which needs an activity.
        String url = StringDecoder.decode(new byte[]{}, 184) + StringCodec.encode(msg);
        LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 83) + url);
        reportEvent(url, StringDecoder.decode(new byte[]{}, 69));
    }

    public void reportCustomEvent(String name, String value, boolean flag) {
        String node = ByteStringDecoder.decode(new byte[]{}, 14);
        JSONObject json = new JSONObject();
        try {
            json.put(ByteStringDecoder.decode(new byte[]{}, 75), DeviceInfo.getDeviceId());
            json.put(ByteStringDecoder.decode(new byte[]{}, 131), value);
            json.put(ByteStringDecoder.decode(new byte[]{}, 233), DeviceInfo.getVersionName());
            json.put(ByteStringDecoder.decode(new byte[]{}, 239), DeviceInfo.getRegion());
            json.put(ByteStringDecoder.decode(new byte[]{}, 113), "");
            json.put(ByteStringDecoder.decode(new byte[]{}, 170), DeviceInfo.getOsVersion());
            json.put(ByteStringDecoder.decode(new byte[]{}, 47), DeviceInfo.getAppId());
            json.put(ByteStringDecoder.decode(new byte[]{}, 100), DeviceInfo.getLanguage());
            // The boolean is sent as the string "1" or "0".
            json.put(ByteStringDecoder.decode(new byte[]{}, 30), "" + (flag ? 1 : 0));
            json.put(ByteStringDecoder.decode(new byte[]{}, 46), DeviceInfo.getChannelName());
            String data = json.toString();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 79), StringDecoder.decode(new byte[]{}, 79) + data);
            String value2 = node + StringCodec.encode(data);
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 193), ByteStringDecoder.decode(new byte[]{}, 141) + value2);
            reportEvent(value2, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportInitFailure(int code) {
        // Records a result only while DeviceInfo has no user id; the code becomes the recorded
        // flag.
        if (TextUtils.isEmpty(DeviceInfo.getUserId())) {
            recordResult(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 129), code);
        }
    }

    public void showDialog(String keyName, String value) {
        if (getTopActivity() != null) {
            // The dialog is built on the UI thread. The top activity is checked here but read
            // again inside the runnable.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EditDialog dialog = new EditDialog(AdManager.this.getTopActivity(), value, keyName);
                    dialog.setListener(new EditDialog.Listener() {
                        @Override
                        public void onClose(EditDialog dialog2) {
                        }

                        @Override
                        public void onValueChanged(String field, String value2) {
                            // Only two field names are routed to the bridge; other fields are
                            // ignored.
                            if (field.equals(StringDecoder.decode(new byte[]{}, 53))) {
                                NativeBridge.setPrimaryValue(value2);
                            } else if (field.equals(StringDecoder.decode(new byte[]{}, 25))) {
                                NativeBridge.setSecondaryValue(value2);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    public void reportFullEvent(int a, String b, String c, String d, String e, int f, int g, int h, int i, String j, String k, String l, String m) {
        NativeBridge.reportFullEvent(a, b, c, d, e, f, g, h, i, j, k, l, m);
    }

    public void reportDetailedEvent(int a, String b, int c, int d, int e, String f, String g, String h) {
        NativeBridge.reportDetailedEvent(a, b, c, d, e, f, g, h);
    }

    public void gameSystemBind(String openId, String openToken, String appName, String timestamp, String sign, int tokenType) {
        NativeBridge.bindAccount(openId, openToken, appName, timestamp, sign, tokenType);
    }

    public void getBlackConfig(String type) {
        // Asks the bridge for the config list of this fixed kind with the given type.
        NativeBridge.requestConfig("black", type);
    }

    public void getMailConfig(String type) {
        NativeBridge.requestConfig("mail", type);
    }

    public void updateWordFilter() {
        NativeBridge.updateWordFilter();
    }

    public void reportClose() {
        // Resolves a fixed link through UrlResolver and sends it through reportEvent, so nothing
        // happens without an activity.
        reportEvent(UrlResolver.resolve(StringDecoder.decode(new byte[]{}, 199)), StringDecoder.decode(new byte[]{}, 166));
    }

    public void reportLaunch() {
        reportEvent(UrlResolver.resolve(StringDecoder.decode(new byte[]{}, 12)), ByteStringDecoder.decode(new byte[]{}, 70));
    }

    public void reportPurchase(String productId, String name, String price, String currency, String token, int qty) {
        NativeBridge.reportPurchase(productId, name, price, currency, token, qty);
    }

    public void openSettings() {
        SettingsPage.open(getTopActivity());
    }

    public void resetState() {
        NativeBridge.reset();
    }

    public void showLandingPage(String url) {
        // Queues the download with a notification and restricted to Wi-Fi. The task manager is
        // looked up with the current top activity.
        TaskManager mgr = TaskManager.getInstance(getTopActivity());
        TaskManager.TaskRequest request = new TaskManager.TaskRequest(url);
        request.setNotify(true);
        request.setWifiOnly(true);
        mgr.submit(request);
    }

    public void releaseResources() {
        NativeBridge.release();
    }

    public boolean isRegionRestricted() {
        String country = DeviceInfo.getRegion();
        // True only when the region is non-empty and contains a fixed substring; a null or empty
        // region gives false.
        return !TextUtils.isEmpty(country) && country.contains(StringDecoder.decode(new byte[]{}, 50));
    }

    public final boolean isDebugDevice() {
        String deviceId = DeviceInfo.getRegion();
        // TextUtils.equals treats a null region as not equal, so the result is false when no
        // region is known.
        return TextUtils.equals(deviceId, StringDecoder.decode(new byte[]{}, 200));
    }

    public String encodeText(String a) {
        // Delegates the text transform to the native bridge; the result comes back from native
        // code unchanged.
        return NativeBridge.encode(a);
    }

    public String decodeText(String a) {
        return NativeBridge.decode(a);
    }

    public String hashText(String a) {
        return NativeBridge.hash(a);
    }
}
