/*
 * Finds plugin class names in JSON files in an assets folder, creates those classes by reflection
 * and drives their lifecycle, and relays application and activity callbacks to registered
 * listeners. applicationAttachBaseContext must run first: it fills pluginNames and calls reInit,
 * which creates PluginExtension subclasses, calls attachBaseContext on them and caches them in
 * loadedExtensions. init then walks the same names through initExts, which calls onCreate on
 * cached extensions or creates new ones. Each pass runs once, guarded by its own flag, and classes
 * that are not PluginExtension get only a reflective call and are never cached.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.sdk.core.feature.settings.AppConfig;
import app.config3.AdManager;
import app.config.loader.AssetUtils;
import app.config.loader.LogUtils;
import app.config.base.SingletonBase;
import app.text.crypt.core.decode.ByteStringDecoder;
import app.text.crypt.core.decode.StringDecoder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginManager extends SingletonBase {
    /**
     * Listeners run in the order they were added; null entries may be added and every dispatch
     * loop skips them.
     */
    private final ArrayList<LifeCycleListener> lifeCycleListeners = new ArrayList<>();
    /**
     * Fully qualified class names in file listing order, refilled by loadPluginNames; duplicates
     * are kept.
     */
    private final ArrayList<String> pluginNames = new ArrayList<>();
    private boolean initialized = false;
    private boolean reInitialized = false;
    private PayResultListener payResultListener = null;
    /**
     * Keyed by class name and holding only PluginExtension instances; both passes use a key's
     * presence to decide between creating a new instance and reusing the cached one.
     */
    private HashMap<String, PluginExtension> loadedExtensions = new HashMap<>();

    public static PluginManager getInstance() {
        return (PluginManager) getInstance(PluginManager.class);
    }

    /**
     * Rebuilds pluginNames from scratch: it lists the assets folder named by an AppConfig setting,
     * reads each file whose name ends with the decoded suffix, and adds a string from its JSON. An
     * IOException or JSONException ends the whole scan at that file, keeping the names collected
     * so far.
     */
    public void loadPluginNames(Context context) {
        pluginNames.clear();
        try {
            String assetsFolderName = AppConfig.sharedInstance().getSetting(ByteStringDecoder.decode(new byte[]{}, 21));
            String[] files = context.getAssets().list(assetsFolderName);
            if (files != null && files.length > 0) {
                for (String filename : files) {
                    if (filename.endsWith(ByteStringDecoder.decode(new byte[]{}, 222))) {
                        String fileContent = AssetUtils.readAssetText(assetsFolderName + StringDecoder.decode(new byte[]{}, 5) + filename, context);
                        // Null or empty file text is skipped before parsing, so blank files raise
                        // no JSONException.
                        if (!TextUtils.isEmpty(fileContent)) {
                            JSONObject content = new JSONObject(fileContent);
                            if (content.has(StringDecoder.decode(new byte[]{}, 66))) {
                                pluginNames.add(content.getString(ByteStringDecoder.decode(new byte[]{}, 194)));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void activityOnCreate(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityCreate(activity);
            }
        }
    }

    public void activityOnPause(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityPause(activity);
            }
        }
    }

    public void activityOnResume(Activity activity) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onActivityResume(activity);
            }
        }
    }

    public void addLifeCycleListener(LifeCycleListener listener) {
        lifeCycleListeners.add(listener);
    }

    /**
     * Order matters: names must be loaded before reInit reads them, and listeners hear about
     * attachBaseContext only after the plugins have had theirs.
     */
    public void applicationAttachBaseContext(Application application) {
        loadPluginNames(application);
        reInit();
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationAttachBaseContext(application);
            }
        }
    }

    public void applicationOnCreate(Application application) {
        for (LifeCycleListener listener : lifeCycleListeners) {
            if (listener != null) {
                listener.onApplicationCreate(application);
            }
        }
    }

    /**
     * The flag is set even when pluginNames is empty, so calling init before
     * applicationAttachBaseContext means no plugin ever gets onCreate from this method; the log
     * line still runs on every call.
     */
    public void init() {
        String s = StringDecoder.decode(new byte[]{}, 15) + pluginNames.toString();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 97), s);
        if (!initialized) {
            initialized = true;
            for (String pluginName : pluginNames) {
                initExts(pluginName);
            }
        }
    }

    /**
     * For an uncached class it loads it and creates an instance with the no-argument constructor;
     * a PluginExtension is marked created, given onCreate with the application and cached, while
     * any other class has a method taking a Context invoked by reflection. For a cached class it
     * calls onCreate only while created is false, which holds for extensions first built by
     * reInit.
     */
    public void initExts(String className) {
        String s = StringDecoder.decode(new byte[]{}, 87) + className;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 182), s);
        ClassLoader loader = PluginManager.class.getClassLoader();
        try {
            if (!loadedExtensions.containsKey(className)) {
                Class clz = loader.loadClass(className);
                Object obj = clz.newInstance();
                if (obj != null) {
                    if (obj instanceof PluginExtension) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 149));
                        PluginExtension extension = (PluginExtension) obj;
                        // If onCreate throws, the outer catch skips put, so the instance is
                        // dropped and a later call builds a fresh one.
                        extension.created = true;
                        extension.onCreate(AdManager.getManager().getApplication());
                        loadedExtensions.put(className, extension);

                    } else {
                        // other plugin classes get a named method called reflectively with the context
                        String methodName = ByteStringDecoder.decode(new byte[]{}, 18);
                        try {
                            // getDeclaredMethod sees only methods declared on the class itself,
                            // not inherited ones, and throws NoSuchMethodException when the method
                            // is absent.
                            Method method = clz.getDeclaredMethod(methodName, Context.class);
                            if (method != null) {
                                method.invoke(obj, AdManager.getManager().getContext());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                try {
                    LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 64), ByteStringDecoder.decode(new byte[]{}, 252) + className);
                    PluginExtension extension = loadedExtensions.get(className);
                    if (extension != null && !extension.created) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 203), ByteStringDecoder.decode(new byte[]{}, 148));
                        extension.onCreate(AdManager.getManager().getApplication());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until setOnPayResult has supplied a listener.
     */
    public void onPayResult(int result, long paramater) {
        if (payResultListener != null) {
            payResultListener.onPayResult2(result, paramater);
        }
    }

    /**
     * For each name, a new PluginExtension instance gets attachBaseContext with the application
     * and is cached, and any other class gets a reflective call. Each exception is swallowed, so a
     * class that fails to load or construct does not stop the loop.
     */
    public void reInit() {
        if (!reInitialized) {
            reInitialized = true;
            for (String name : pluginNames) {
                String className = name;
                ClassLoader loader = PluginManager.class.getClassLoader();
                try {
                    if (!loadedExtensions.containsKey(className)) {
                        Class clz = loader.loadClass(className);
                        Object obj = clz.newInstance();
                        if (obj != null) {
                            if (obj instanceof PluginExtension) {
                                LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 181), ByteStringDecoder.decode(new byte[]{}, 253));
                                PluginExtension extension = (PluginExtension) obj;
                                // If attachBaseContext throws, put is skipped and this instance is
                                // not cached, so initExts will later create a new one.
                                extension.baseContextAttached = true;
                                extension.attachBaseContext(AdManager.getManager().getApplication());
                                loadedExtensions.put(className, extension);
                            } else {
                                // other plugin classes get a named method called reflectively with the context
                                String methodName = StringDecoder.decode(new byte[]{}, 169);
                                try {
                                    Method method = clz.getDeclaredMethod(methodName, Context.class);
                                    if (method != null) {
                                        method.invoke(obj, AdManager.getManager().getContext());
                                    }
                                } catch (Exception ignored) {
                                    // failures are skipped silently; the next plugin is tried
                                }
                            }
                        }
                    } else {
                        try {
                            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 44), StringDecoder.decode(new byte[]{}, 152) + className);
                            PluginExtension extension2 = loadedExtensions.get(className);
                            // Attaches only a cached extension that initExts built before this
                            // pass and that was never attached.
                            if (extension2 != null && !extension2.baseContextAttached) {
                                LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 247), ByteStringDecoder.decode(new byte[]{}, 173));
                                extension2.attachBaseContext(AdManager.getManager().getApplication());
                            }
                            // an already loaded plugin ends this pass
                            return;
                        } catch (Exception ignored) {
                            // failures are skipped silently; the next plugin is tried
                        }
                    }
                } catch (Exception ignored) {
                    // failures are skipped silently; the next plugin is tried
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops pay results being delivered.
     */
    public void setOnPayResult(PayResultListener listener) {
        this.payResultListener = listener;
    }

    public interface PayResultListener {
        void onPayResult2(int result, long parameter);
    }

    /**
     * Each callback is called directly on the thread that calls the matching PluginManager method,
     * in the order listeners were added.
     */
    public interface LifeCycleListener {
        void onActivityCreate(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityResume(Activity activity);

        void onApplicationAttachBaseContext(Application application);

        void onApplicationCreate(Application application);
    }
}
