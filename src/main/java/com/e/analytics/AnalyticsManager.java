/*
 * Fans analytics calls out to a list of AnalyticsTracker plugins and mirrors some of them to
 * KeyBehaviorTracker. The plugin list is filled by applicationAttachBaseContext, which reads XML
 * configs, takes one class name from each and instantiates it by reflection; every other public
 * method loops over that list, so calls made before it reach no plugin. Event, level and
 * player-level calls also go through recordKeyBehavior, which probes the behavior backend once and
 * caches the result in backendStatus. init runs once per instance and sends start-up events
 * through event.
 */
package com.e.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dmozar.DeviceInfo;

import app.sdk.analytics.KeyBehaviorTracker;
import app.config.base.SingletonBase;
import app.config.loader.ConfigLoader;
import app.config.loader.KeyValueStore;
import app.config.loader.UsageTimer;
import app.sdk.core.runtime.config.ConfigKeyResolver;
import app.ads.sdk.AnalyticsTracker;
import app.util.text.codec.impl.StringDecoder;
import app.util.text.codec.impl.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {
    /**
     * Filled only by loadPluginClass; every dispatch method iterates it in insertion order.
     */
    private final List<AnalyticsTracker> plugins = new ArrayList<AnalyticsTracker>();
    /**
     * -1 means not yet probed, 0 means the probe threw, 1 means KeyBehaviorTracker is usable.
     */
    private int backendStatus = -1;
    /**
     * Set on the first init call so later calls return at once.
     */
    private boolean initialized = false;

    // Reads plugin class names from the XML configs and instantiates them
    private void loadPlugins(Context context) {
        // Names gathered here survive an exception below, so configs parsed before a failing one
        // still get their plugins loaded.
        List<String> pluginClassNames = new ArrayList<String>();
        try {
            List<String> configs = ConfigLoader.loadConfigs(context,
                    ConfigKeyResolver.getInstance().resolve(StringDecoder.decode(new byte[]{}, 116)));
            // A null or empty result leaves the plugin list unchanged.
            if (configs == null || configs.size() == 0) {
                return;
            }

            for (String config : configs) {
                // Each config string is parsed as a whole XML document using the platform default
                // charset for its bytes.
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(config.getBytes())).getDocumentElement();
                if (root != null) {
                    // Only the first element with the decoded tag name is read, so one class name
                    // per config at most.
                    Element item = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 159)).item(0);
                    // Skips duplicates, so two configs naming the same class yield one instance.
                    if (item != null && !pluginClassNames.contains(item.getTextContent())) {
                        pluginClassNames.add(item.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String classname : pluginClassNames) {
            loadPluginClass(classname, context);
        }
    }

    /**
     * Silently ignores a null name, a class that does not implement AnalyticsTracker, and any
     * exception from loading or construction, so one bad entry never stops the others.
     */
    private void loadPluginClass(String className, Context context) {
        if (null == className) {
            return;
        }
        ClassLoader classLoader = this.getClass().getClassLoader();
        try {
            Class<?> interfaceCls = AnalyticsTracker.class;
            // Uses the class loader of AnalyticsManager, so the plugin must be visible to it.
            Class<?> realPlugins = classLoader.loadClass(className);
            boolean bAssignableFrom = interfaceCls.isAssignableFrom(realPlugins);
            if (!bAssignableFrom) {
                return;
            }
            // Requires an accessible no-argument constructor; otherwise the exception is swallowed
            // and nothing is added.
            AnalyticsTracker plugin = (AnalyticsTracker) realPlugins.newInstance();
            plugins.add(plugin);
        } catch (Exception e) {
        }
    }

    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    /**
     * The probe runs only on the first call; if KeyBehaviorTracker.getInstance throws, status
     * stays 0 and later calls skip the backend without retrying.
     */
    public void recordKeyBehavior(String name, HashMap<String, String> params) {
        if (backendStatus == -1) {
            // Set to 0 before the probe so a throw leaves the failed state rather than the
            // unprobed one.
            backendStatus = 0;
            try {
                // probes whether the behavior backend is available
                KeyBehaviorTracker.getInstance();
                backendStatus = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (backendStatus == 1) {
            KeyBehaviorTracker.getInstance().keyBehaviorEvent(name, params);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onResume(activity);
        }
    }

    /**
     * Each call loads the configured plugins again and appends them, then forwards the attach to
     * every plugin; the context argument is not passed on.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadPlugins(application);
        for (AnalyticsTracker plugin : plugins) {
            plugin.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.applicationOnCreate(application);
        }
    }

    public void bonus(double num, int type) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.bonus(num, type);
        }
    }

    public void bonus(String itemId, int count, double num, int type) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.bonus(itemId, count, num, type);
        }
    }

    public void buy(String itemID, int num, double unitPrice) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.buy(itemID, num, unitPrice);
        }
    }

    public void event(Context context, String eventName) {
        // Events with an empty name or without the decoded prefix go straight to plugins and the
        // backend with no parameters. Prefixed events are enriched with timing data and sent
        // through the map overload, which does both dispatches.
        if (TextUtils.isEmpty(eventName) || !eventName.startsWith(StringDecoder.decode(new byte[]{}, 81))) {
            for (AnalyticsTracker plugin : plugins) {
                plugin.event(context, eventName);
            }
            recordKeyBehavior(eventName, null);
        } else {
            HashMap<String, String> data = new HashMap<String, String>();
            // Seconds since UsageTimer started; the value decides which keys are written below.
            int second = UsageTimer.obtain().getSecondsSinceStart();
            // Example: 55 seconds stores "40" under one key, a fixed decoded value under a second
            // key and "55" under the last key; 12 seconds stores "12" under a different key and
            // "12" under the last key.
            if (second > 40) {
                String i = "" + 40;
                data.put(StringDecoder2.decode(new byte[]{}, 51), i);
                data.put(StringDecoder2.decode(new byte[]{}, 169), StringDecoder2.decode(new byte[]{}, 225));
            } else {
                String i = "" + second;
                data.put(StringDecoder.decode(new byte[]{}, 100), i);
            }
            // The uncapped seconds are always recorded, whichever branch ran.
            String s = "" + second;
            data.put(StringDecoder.decode(new byte[]{}, 221), s);
            event(context, eventName, data);
        }
    }

    public void event(Context context, String eventName, String label) {
        // A null label falls back to the two-argument overload, including its prefix handling.
        if (label == null) {
            event(context, eventName);
            return;
        }

        for (AnalyticsTracker plugin : plugins) {
            plugin.event(context, eventName, label);
        }

        // The event name doubles as the key, so the backend gets a single pair of name to label.
        HashMap<String, String> map = new HashMap<String, String>(1);
        map.put(eventName, label);
        recordKeyBehavior(eventName, map);
    }

    public void event(Context context, String eventName, HashMap<String, String> map) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.event(context, eventName, map);
        }
        recordKeyBehavior(eventName, map);
    }

    /**
     * Unlike the other event overloads, this one reaches only the plugins, not recordKeyBehavior.
     */
    public void eventValue(Context context, String eventName, HashMap<String, String> map, int value) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.eventValue(context, eventName, map, value);
        }
    }

    public void failLevel(String levelId, String cause) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.failLevel(levelId, cause);
        }
        // The backend gets a decoded prefix plus the level id as the event name and no parameters;
        // finishLevel, setPlayerLevel and startLevel follow the same pattern with their own
        // prefixes.
        recordKeyBehavior(StringDecoder2.decode(new byte[]{}, 250) + levelId, null);
    }

    public void finishLevel(String levelId, String score) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.finishLevel(levelId, score);
        }
        recordKeyBehavior(StringDecoder.decode(new byte[]{}, 244) + levelId, null);
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        // Plugins are initialised before the start-up events below so they can receive them.
        for (AnalyticsTracker plugin : plugins) {
            plugin.init(context);
        }
        // Reads a stored counter with default 0; a zero value triggers the extra event once and a
        // 1 is stored.
        int record = KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 93), 0);
        if (record == 0) {
            KeyValueStore.putInt(StringDecoder2.decode(new byte[]{}, 219), 1);
            event(context, StringDecoder2.decode(new byte[]{}, 33));
        }
        // Sent on every first init call of this instance; it goes through event, so a prefixed
        // name gets the timing data.
        event(context, StringDecoder.decode(new byte[]{}, 43));
    }

    /**
     * Adds device readings to the caller's map, creating one when null; the caller's own map is
     * modified in place.
     */
    public void limitedEvent(Context context, String eventName, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        String volume = DeviceInfo.getWifiSsid();
        map.put(StringDecoder2.decode(new byte[]{}, 115), volume);
        String i = "" + DeviceInfo.getMusicVolume();
        map.put(StringDecoder.decode(new byte[]{}, 62), i);
        String i1 = "" + DeviceInfo.getChargingBatteryLevel();
        map.put(StringDecoder.decode(new byte[]{}, 248), i1);
        String i2 = "" + DeviceInfo.getBatteryVoltage();
        map.put(StringDecoder2.decode(new byte[]{}, 30), i2);
        // These events reach only the plugins, not recordKeyBehavior.
        for (AnalyticsTracker plugin : plugins) {
            plugin.event(context, eventName, map);
        }
    }

    public void onPageEnd(String pageName) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.onPageStart(pageName);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String item, int amount, double price, int source) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.pay(cash, item, amount, price, source);
        }
    }

    public void profileSignIn(String userId) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignIn(userId);
        }
    }

    public void profileSignIn(String provider, String userId) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignIn(provider, userId);
        }
    }

    public void profileSignOff() {
        for (AnalyticsTracker plugin : plugins) {
            plugin.profileSignOff();
        }
    }

    public void setAccountId(String accountID) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setAccountId(accountID);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> list) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setFirstLaunchEvent(context, list);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int level) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.setPlayerLevel(level);
        }
        recordKeyBehavior(StringDecoder.decode(new byte[]{}, 31) + level, null);
    }

    public void startLevel(String level) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.startLevel(level);
        }
        recordKeyBehavior(StringDecoder.decode(new byte[]{}, 220) + level, null);
    }

    /**
     * Passes the caller's map to each plugin as is.
     */
    public void trackCommonParameter(Map<String, Object> params) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.trackCommonParameter(params);
        }
    }

    public void trackCustomParameter(String name) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.trackCustomParameter(name);
        }
    }

    public void use(String moneyAttr, int memoryAttr, double inAppAttr) {
        for (AnalyticsTracker plugin : plugins) {
            plugin.use(moneyAttr, memoryAttr, inAppAttr);
        }
    }
}
