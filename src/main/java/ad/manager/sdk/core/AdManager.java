package ad.manager.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lfwmhc.dhkrzx;
import com.qq.e.base.IInApp;

import ad.stats.AdStats;
import app.sdk.core.feature.settings.AppConfig;
import ad.manager.base.core.hook.AdSdkHolder;
import ad.manager.base.core.hook.component.AdShowManager;
import ad.manager.base.core.hook.component.AdStatsListener;
import ad.manager.SplashAdHook;
import app.config.base.SingletonBase;
import app.config.loader.ConfigLoader;
import app.config.loader.LogUtils;
import app.config.loader.ThreadUtils;
import app.config.loader.UiThread;
import app.config.loader.PrefsStore;
import ad.manager.ActivityHost;
import ad.manager.AdConfig;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdSourceBase;
import ad.manager.NativeAdManager;
import ui.overlay.AdController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import ad.util.text.codec.strings.AltStringDecoder;
import ad.util.text.codec.strings.StringDecoder;

public final class AdManager extends SingletonBase {
    public static final List<String> SDK_CLASS_NAMES = new ArrayList<>();
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> viewCache = new ConcurrentHashMap<>();
    public Application application = null;
    public List<AdSourceBase> adPlatforms = new ArrayList<>();
    public ConcurrentHashMap<Integer, AdRequest> adInfoMap = new ConcurrentHashMap<>();
    public int bannerHeight = -1;
    public boolean enabled = true;
    public int visibleState = 1;
    public int hiddenState = 0;
    public int cachedWidth = -3;

    public AdManager() {
        new Handler(Looper.getMainLooper());
    }

    public static AdManager getInstance() {
        return (AdManager) SingletonBase.getInstance(AdManager.class);
    }

    public AdController createAd(String adName) {
        return createAdFromParams(adName, 0, 0, 0, 0);
    }

    public void showHiddenViews() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getViewLayout(AltStringDecoder.decode(new byte[]{}, 75));
                String message = StringDecoder.decode(new byte[]{}, 169) + AdManager.this.hiddenState;
                Log.i(AltStringDecoder.decode(new byte[]{}, 90), message);
                if (layout != null) {
                    if (AdManager.this.hiddenState != 1) {
                        layout.setVisibility(4);
                    } else {
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public AdRequest getAdInfo(int id) {
        if (id < 0) {
            return null;
        }
        return this.adInfoMap.get(id);
    }

    public final void loadSdkClasses() {
        for (String className : SDK_CLASS_NAMES) {
            loadSdkClass(className);
        }
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnDestroy(Activity activity) {
        for (AdSourceBase platform : this.adPlatforms) {
            if (platform != null) {
                platform.onDestroy();
            }
        }
        String activityKey = "" + activity.hashCode();
        if (this.viewCache.containsKey(activityKey)) {
            this.viewCache.remove(activityKey);
        }
    }

    public void activityOnPause(Activity activity) {
        for (AdSourceBase platform : this.adPlatforms) {
            if (platform != null) {
                platform.onPause();
            }
        }
    }

    public void activityOnResume(Activity activity) {
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 2), AltStringDecoder.decode(new byte[]{}, 242));
        for (AdSourceBase platform : this.adPlatforms) {
            if (platform != null) {
                platform.onResume();
            }
        }
    }

    public void applicationAttachBaseContext(Application app, Context baseContext) {
        this.application = app;
        loadSdkConfig();
        loadSdkClasses();
        if (this.adPlatforms.size() > 0) {
            for (int i = 0; i < this.adPlatforms.size(); i++) {
                this.adPlatforms.get(i).applicationAttachBaseContext(app, baseContext);
            }
        }
        SplashAdHook hook = AdSdkHolder.splashHook;
        if (hook != null) {
            hook.init();
        }
        PrefsStore.init(app);
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
        if (this.adPlatforms.size() > 0) {
            for (int i = 0; i < this.adPlatforms.size(); i++) {
                this.adPlatforms.get(i).applicationOnCreate(app);
            }
        }
    }

    public void loadSdkConfig() {
        SDK_CLASS_NAMES.clear();
        List<?> configs;
        try {
            String config = AppConfig.sharedInstance().getSetting(AltStringDecoder.decode(new byte[]{}, 255));
            configs = ConfigLoader.loadConfigs(this.application, config);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = StringDecoder.decode(new byte[]{}, 85);
        try {
            LogUtils.logDebug(tag, StringDecoder.decode(new byte[]{}, 155) + configs.size());
            for (int i = 0; i < configs.size(); i++) {
                String child = (String) configs.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Element root = factory.newDocumentBuilder()
                        .parse(new ByteArrayInputStream(child.getBytes())).getDocumentElement();
                if (root != null) {
                    Element platformElement = (Element) root.getElementsByTagName(AltStringDecoder.decode(new byte[]{}, 129)).item(0);
                    if (platformElement != null) {
                        if (!SDK_CLASS_NAMES.contains(platformElement.getTextContent())) {
                            SDK_CLASS_NAMES.add(platformElement.getTextContent());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public final AdRequest findAdInfo(HashMap<String, String> props, boolean isShowAction) {
        if (props == null) {
            return null;
        }
        String id = props.get(StringDecoder.decode(new byte[]{}, 174));
        if (id == null) {
            return null;
        }
        AdRequest info = this.adInfoMap.get(Integer.parseInt(id));
        if (isShowAction && info != null && props.size() > 5) {
            info.getProperties().putAll(props);
        }
        return info;
    }

    public int[] runSdkInitMethod() {
        int[] result = {0, 0};
        try {
            Class<?> type = Class.forName(StringDecoder.decode(new byte[]{}, 234));
            String methodName = StringDecoder.decode(new byte[]{}, 44);
            type.getDeclaredMethod(methodName).invoke(type.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Errors are swallowed without logging.
        }
        return result;
    }

    public void showViews() {
        if (this.visibleState == 1) {
            return;
        }
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 79));
        this.visibleState = 1;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getViewLayout(AltStringDecoder.decode(new byte[]{}, 40));
                FrameLayout layout1 = AdManager.this.getViewLayout(StringDecoder.decode(new byte[]{}, 195));
                if (layout != null && layout.getChildCount() > 0 || layout1 != null && layout1.getChildCount() > 0) {
                    AdManager.this.hideViews();
                    return;
                }
                FrameLayout bannerLayout = AdManager.this.getViewLayout(AltStringDecoder.decode(new byte[]{}, 216));
                if (bannerLayout != null) {
                    int mode = AdManager.this.hiddenState;
                    if (mode != 1) {
                        if (mode == 2) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                            params.height = -2;
                            params.width = AdManager.this.cachedWidth != -3 ? AdManager.this.cachedWidth : AdManager.this.bannerHeight;
                            AdManager.this.cachedWidth = -3;
                            bannerLayout.setLayoutParams(params);
                        }
                        bannerLayout.setVisibility(0);
                    } else {
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                        String tips = StringDecoder.decode(new byte[]{}, 70) + AdManager.this.bannerHeight
                                + AltStringDecoder.decode(new byte[]{}, 84) + params.width
                                + AltStringDecoder.decode(new byte[]{}, 4) + AdManager.this.cachedWidth;
                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 170), tips);
                        params.height = -2;
                        params.width = AdManager.this.cachedWidth != -3 ? AdManager.this.cachedWidth : AdManager.this.bannerHeight;
                        AdManager.this.cachedWidth = -3;
                        bannerLayout.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public boolean showAd(final AdRequest info, final ActivityHost adCallback) {
        AdStatsListener adStatsListener = AdSdkHolder.statsListener;
        if (adStatsListener != null && adStatsListener.isEnabled()
                && AdSdkHolder.statsListener.isLimitReached(info.getPosition()) && !info.ignoresLimit()) {
            info.reportError(AltStringDecoder.decode(new byte[]{}, 220), "");
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 157), AltStringDecoder.decode(new byte[]{}, 184));
            info.onClosed();
            return false;
        }
        final AdRequest storedInfo = getAdInfo(info.getId());
        if (storedInfo != null) {
            HashMap<String, String> properties = storedInfo.getProperties();
            if (!info.getSource().equals(AltStringDecoder.decode(new byte[]{}, 89))) {
                AdStats.sendEvent(properties);
            }
            storedInfo.mergeFrom(info);
            String platformName = storedInfo.getPlatformName();
            if (this.adInfoMap.size() > 30) {
                cleanupAds();
            }
            String message = StringDecoder.decode(new byte[]{}, 113) + storedInfo;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 155), message);
            scheduleTimeoutCheck(storedInfo);
            final AdSourceBase platform = findPlatform(platformName);
            String type = storedInfo.getType();
            applyBannerPosition(storedInfo);
            if (platform == null) {
                storedInfo.reportError("", AltStringDecoder.decode(new byte[]{}, 238) + platformName);
                String text = StringDecoder.decode(new byte[]{}, 134) + platformName;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 105), text);
                NativeAdManager.getInstance().removeNativeData(storedInfo.getId());
                return false;
            }
            if (!type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 25))
                    && !type.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 191))) {
                if (createPlatformAd(info) != null) {
                    String currentType = storedInfo.getType();
                    if (TextUtils.equals(AltStringDecoder.decode(new byte[]{}, 55), currentType)) {
                        return NativeAdManager.getInstance().dispatchAd(storedInfo, adCallback);
                    }
                }
                storedInfo.prepareShow();
                storedInfo.setAdShown(true);
                UiThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adCallback != null) {
                            platform.openAD(storedInfo, adCallback);
                        } else {
                            platform.openAD(storedInfo, AdManager.this.getAdCallback(storedInfo));
                        }
                    }
                });
                return true;
            }
            return NativeAdManager.getInstance().dispatchAd(storedInfo, adCallback);
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 175), AltStringDecoder.decode(new byte[]{}, 9));
        return false;
    }

    public boolean checkAd(AdRequest info) {
        return NativeAdManager.getInstance().isAdReady(info);
    }

    public AdController createAdFromParams(String param, int gravity, int width, int height, int top) {
        HashMap<String, String> adInfo = PrefsStore.parseStringMap(dhkrzx.hjeedlZqV(param, gravity, width, height,
                top, 0));
        if (adInfo.containsKey(StringDecoder.decode(new byte[]{}, 42))) {
            return createPlatformAd(new AdRequest(adInfo));
        }
        String message = AltStringDecoder.decode(new byte[]{}, 120) + param;
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 56), message);
        return null;
    }

    public void requestCloseAd(String adName) {
        closeAd(adName);
    }

    public void onAdTimeout(String jsonString) {
        final AdRequest info = addAdInfo(PrefsStore.parseStringMap(jsonString));
        if (info == null) {
            return;
        }
        info.markTimeout();
        AdManager2.getManager().onAdTimeout(info);
        final AdSourceBase platform = findPlatform(info.getPlatformName());
        if (platform != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String type = info.getType();
                        if (type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 231))
                                || type.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 145))) {
                            NativeAdManager.getInstance().removeNativeData(info.getId());
                        }
                        platform.clearTimeOutAd(info);
                        AdManager.this.cleanupAds();
                    } catch (Throwable e) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 148),
                                AltStringDecoder.decode(new byte[]{}, 5));
                    }
                }
            });
        }
    }

    public void actionOnAdError(String adError) {
    }

    public final void loadSdkClass(String className) {
        if (className == null) {
            return;
        }
        ClassLoader classLoader = AdManager.class.getClassLoader();
        try {
            assert classLoader != null;
            Class<AdSourceBase> platformClass = AdSourceBase.class;
            Class<?> cls = classLoader.loadClass(className);
            if (platformClass.isAssignableFrom(cls)) {
                AdSourceBase platform = (AdSourceBase) cls.newInstance();
                if (platform.init(getCurrentActivity())) {
                    this.adPlatforms.add(platform);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean loadAdSource(final AdConfig sourceRequest) {
        AdStatsListener adStatsListener = AdSdkHolder.statsListener;
        if (adStatsListener != null) {
            adStatsListener.reset();
        }
        AdShowManager adShowManager = AdSdkHolder.showManager;
        if (adShowManager != null) {
            adShowManager.reset();
        }
        final AdSourceBase platform = findPlatform(sourceRequest.getSource());
        if (platform != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    platform.loadAdSource(sourceRequest);
                }
            });
            return true;
        }
        return false;
    }

    public void removeAd(AdRequest info) {
        if (info != null) {
            int id = info.getId();
            if (this.adInfoMap.containsKey(id)) {
                this.adInfoMap.remove(Integer.valueOf(id));
            }
            String type = info.getType();
            if (type.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 48))
                    || type.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 14))) {
                NativeAdManager.getInstance().removeNativeData(id);
            }
            info.destroy();
        }
    }

    public void addViewToLayout(View view, String type) {
        FrameLayout layout = getViewLayout(type);
        if (layout != null) {
            if (!AltStringDecoder.decode(new byte[]{}, 193).equals(type)
                    && !AltStringDecoder.decode(new byte[]{}, 176).equals(type)) {
                layout.removeAllViews();
            }
            if (!AltStringDecoder.decode(new byte[]{}, 217).equals(type)
                    && !StringDecoder.decode(new byte[]{}, 236).equals(type)) {
                if (StringDecoder.decode(new byte[]{}, 9).equals(type)
                        || AltStringDecoder.decode(new byte[]{}, 92).equals(type)) {
                    // Consumes clicks so they do not reach views underneath.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            } else {
                try {
                    FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (containerParam == null) {
                        containerParam = new FrameLayout.LayoutParams(-1, -2);
                        containerParam.gravity = 17;
                    }
                    view.setLayoutParams(containerParam);
                } catch (Exception e) {
                    String message = e.getMessage();
                    LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 199), message);
                }
            }
            layout.addView(view.getParent() != null ? (View) view.getParent() : view);
        }
    }

    public void updateAdResult(String jsonString, boolean success, int code) {
        AdRequest info = findAdInfo(PrefsStore.parseStringMap(jsonString), false);
        if (info != null) {
            if (success) {
                info.onRewarded();
            } else {
                info.reportError(String.valueOf(code), "");
            }
        }
    }

    public AdRequest getAdInfoByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return addAdInfo(PrefsStore.parseStringMap(name));
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public int getAdShowCount(int id) {
        AdRequest info = getAdInfo(id);
        if (info != null) {
            return info.getShowCount();
        }
        return 0;
    }

    public void closeAdFromJson(String jsonString) {
        final AdRequest info = addAdInfo(PrefsStore.parseStringMap(jsonString));
        if (info != null) {
            synchronized (this) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.this.performCloseAd(info);
                    }
                });
            }
        }
    }

    public AdController createPlatformAd(AdRequest info) {
        if (info != null) {
            String message = StringDecoder.decode(new byte[]{}, 3) + info.getId()
                    + StringDecoder.decode(new byte[]{}, 40) + info.getType();
            LogUtils.logWarning(AltStringDecoder.decode(new byte[]{}, 210), message);
            AdController holder = (AdController) NativeAdManager.getInstance().getNativeData(info.getId());
            if (holder != null) {
                holder.getAdRequest().mergeFrom(info);
            }
            return holder;
        }
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 142));
        return null;
    }

    public void showAdFromJson(String jsonString) {
        HashMap<String, String> props = PrefsStore.parseStringMap(jsonString);
        final AdRequest info = addAdInfo(props);
        if (info != null) {
            info.getProperties().putAll(props);
            synchronized (this) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager manager = AdManager.this;
                        manager.showAd(info, manager.getAdCallback(info));
                    }
                });
            }
        }
    }

    public ActivityHost getAdCallback(final AdRequest adinfo) {
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return AdManager.this.getCurrentActivity();
            }

            @Override
            public void notifyViewAction(View view, String customType) {
                if (adinfo != null && (adinfo.getType().equals(StringDecoder.decode(new byte[]{}, 63))
                        || adinfo.getType().equals(StringDecoder.decode(new byte[]{}, 200))
                        || adinfo.getSource().equals(AltStringDecoder.decode(new byte[]{}, 60)))) {
                    adinfo.onShown();
                }
                AdManager.getInstance().addViewToLayout(view, customType);
            }
        };
    }

    public void showViewsDelayed() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getViewLayout(AltStringDecoder.decode(new byte[]{}, 196));
                if (layout != null) {
                    if (AdManager.this.hiddenState != 1) {
                        layout.setVisibility(0);
                        layout.requestLayout();
                    } else {
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        params.height = -1;
                        params.width = -1;
                        layout.setLayoutParams(params);
                    }
                    if (layout.getChildCount() > 0 && AdManager.this.getState() == 1) {
                        AdManager.this.hideViews();
                    }
                }
            }
        });
    }

    public AdSourceBase findPlatform(String name) {
        for (AdSourceBase platform : this.adPlatforms) {
            if (platform != null && platform.getName().equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }

    public final AdRequest addAdInfo(HashMap<String, String> props) {
        return findAdInfo(props, true);
    }

    public void closeAd(String adName) {
        NativeAdManager.getInstance().closeNativeAd(adName);
    }

    public boolean processAdResult(AdController holder, ActivityHost adCallback) {
        if (holder != null && holder.getAdRequest() != null) {
            try {
                AdRequest info = holder.getAdRequest();
                AdRequest storedInfo = getAdInfo(info.getId());
                HashMap<String, String> properties = info.getProperties();
                if (!info.getSource().equals(AltStringDecoder.decode(new byte[]{}, 196))) {
                    AdStats.sendEvent(properties);
                }
                storedInfo.mergeFrom(info);
                if (this.adInfoMap.size() > 30) {
                    cleanupAds();
                }
                String tag = StringDecoder.decode(new byte[]{}, 126);
                LogUtils.logInfo(tag, StringDecoder.decode(new byte[]{}, 16) + info);
                scheduleTimeoutCheck(info);
                return NativeAdManager.getInstance().openEmbeddedAd(holder, adCallback);
            } catch (Exception e) {
                // Any failure is reported as not shown.
            }
        }
        return false;
    }

    public void loadAd(String jsonString) {
        final AdRequest info = new AdRequest();
        if (info.parse(jsonString)) {
            synchronized (this) {
                this.adInfoMap.put(info.getId(), info);
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String platformName = info.getPlatformName();
                        AdSourceBase platform = AdManager.this.findPlatform(platformName);
                        if (platform != null) {
                            if (info.getType().equals(AltStringDecoder.decode(new byte[]{}, 232))
                                    || info.getType().equals(AltStringDecoder.decode(new byte[]{}, 20))
                                    || info.getType().contains(StringDecoder.decode(new byte[]{}, 163))
                                    || info.getType().equals(StringDecoder.decode(new byte[]{}, 211))) {
                                info.setLoadListener(new AdRequest.LoadListener() {
                                    @Override
                                    public void onLoaded(AdController holder) {
                                        NativeAdManager.getInstance().putNativeData(info.getId(), holder);
                                        String message = StringDecoder.decode(new byte[]{}, 31) + info.getId();
                                        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 125), message);
                                    }

                                    @Override
                                    public void onFailed(String code, String error) {
                                        String message = StringDecoder.decode(new byte[]{}, 17) + info.getId();
                                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 182), message);
                                    }
                                });
                            }
                            info.onLoadStart();
                            platform.loadAD(info);
                            AdManager2.getManager().onAdLoad(info.getType());
                        } else {
                            info.reportError("", StringDecoder.decode(new byte[]{}, 187) + platformName);
                            String message = AltStringDecoder.decode(new byte[]{}, 226) + platformName;
                            LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 254), message);
                        }
                    }
                });
            }
        }
    }

    public int getState() {
        return this.visibleState;
    }

    public final void applyBannerPosition(AdRequest info) {
        String type = info.getType();
        String source = info.getSource();
        String message = AltStringDecoder.decode(new byte[]{}, 171) + type + StringDecoder.decode(new byte[]{}, 232) + source
                + AltStringDecoder.decode(new byte[]{}, 179) + info.getBannerPosition();
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 6), message);
        if (TextUtils.equals(type, AltStringDecoder.decode(new byte[]{}, 39))
                || TextUtils.equals(type, StringDecoder.decode(new byte[]{}, 47))
                || TextUtils.equals(source, StringDecoder.decode(new byte[]{}, 114))
                || TextUtils.equals(source, AltStringDecoder.decode(new byte[]{}, 48))) {
            try {
                int position = info.getBannerPosition();
                FrameLayout layout = getViewLayout(AltStringDecoder.decode(new byte[]{}, 49));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // Positions below 100 dock at the bottom, higher ones at the top with the remainder as offset.
                if (position < 100) {
                    params.gravity = 81;
                } else {
                    int offset = position - 100;
                    String key = StringDecoder.decode(new byte[]{}, 251);
                    info.putProperty(key, "" + offset);
                    params.gravity = 49;
                }
                layout.setLayoutParams(params);
            } catch (Exception e) {
                LogUtils.logError(AltStringDecoder.decode(new byte[]{}, 129),
                        AltStringDecoder.decode(new byte[]{}, 43), e);
            }
        }
    }

    public void checkAd(String jsonString) {
        final AdRequest adinfo = addAdInfo(PrefsStore.parseStringMap(jsonString));
        if (adinfo != null) {
            synchronized (this) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String channel = adinfo.getPlatformName();
                        AdSourceBase platform = AdManager.this.findPlatform(channel);
                        if (platform != null) {
                            platform.checkAD(adinfo);
                        } else {
                            String message = AltStringDecoder.decode(new byte[]{}, 200) + channel;
                            LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 72), message);
                        }
                    }
                });
            }
        }
    }

    public void performCloseAd(AdRequest info) {
        String message = StringDecoder.decode(new byte[]{}, 137) + info;
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 225), message);
        AdRequest storedInfo = getAdInfo(info.getId());
        if (storedInfo != null) {
            storedInfo.mergeFrom(info);
            String platformName = storedInfo.getPlatformName();
            AdSourceBase platform = findPlatform(platformName);
            String details = AltStringDecoder.decode(new byte[]{}, 246) + platformName
                    + AltStringDecoder.decode(new byte[]{}, 68) + info.getPosition()
                    + StringDecoder.decode(new byte[]{}, 17) + info.getType()
                    + StringDecoder.decode(new byte[]{}, 19) + info.getSource();
            LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 130), details);
            if (!storedInfo.getType().equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 243))
                    && !TextUtils.equals(storedInfo.getType(), AltStringDecoder.decode(new byte[]{}, 83))
                    && (!TextUtils.equals(storedInfo.getType(), AltStringDecoder.decode(new byte[]{}, 184))
                    || createPlatformAd(info) == null)) {
                if (platform != null) {
                    platform.closeAD(storedInfo);
                } else {
                    String text = AltStringDecoder.decode(new byte[]{}, 206) + platformName;
                    LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 53), text);
                }
            } else {
                NativeAdManager.getInstance().closeNativeAdById(storedInfo.getId());
            }
        }
    }

    public void hideViews() {
        LogUtils.logInfo(AltStringDecoder.decode(new byte[]{}, 16), StringDecoder.decode(new byte[]{}, 181));
        if (this.visibleState == 0) {
            return;
        }
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 191), AltStringDecoder.decode(new byte[]{}, 104));
        this.visibleState = 0;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = AdManager.this.getViewLayout(StringDecoder.decode(new byte[]{}, 85));
                if (layout != null) {
                    int mode = AdManager.this.hiddenState;
                    if (mode != 1) {
                        if (mode == 2) {
                            ViewGroup.LayoutParams params = layout.getLayoutParams();
                            if (AdManager.this.cachedWidth == -3) {
                                AdManager.this.cachedWidth = params.width;
                            }
                            params.height = 1;
                            params.width = 1;
                            layout.setLayoutParams(params);
                        }
                        layout.setVisibility(8);
                    } else {
                        ViewGroup.LayoutParams params = layout.getLayoutParams();
                        if (AdManager.this.cachedWidth == -3) {
                            AdManager.this.cachedWidth = params.width;
                        }
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                    }
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        Activity activity = app.config3.AdManager.getManager().getTopActivity();
        if (activity != null) {
            String message = AltStringDecoder.decode(new byte[]{}, 219) + activity.getLocalClassName();
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 146), message);
        }
        return activity == null ? app.config3.AdManager.getManager().getCurrentActivity() : activity;
    }

    public FrameLayout getViewLayout(String type) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return null;
        }
        if (!type.equals(StringDecoder.decode(new byte[]{}, 231))
                && !type.equals(StringDecoder.decode(new byte[]{}, 31)) || activity instanceof IInApp) {
            String key = "" + activity.hashCode();
            HashMap<String, FrameLayout> frameLayouts = this.viewCache.get(key);
            if (frameLayouts != null) {
                if (frameLayouts.containsKey(type)) {
                    return frameLayouts.get(type);
                }
            } else {
                // First request for this activity: create the shared container layers.
                frameLayouts = new HashMap<>();
                FrameLayout layout = new FrameLayout(activity);
                layout.setTag(AltStringDecoder.decode(new byte[]{}, 87));
                activity.addContentView(layout, new FrameLayout.LayoutParams(-1, -1));
                frameLayouts.put(StringDecoder.decode(new byte[]{}, 23), layout);
                FrameLayout layout1 = new FrameLayout(activity);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
                param.gravity = 81;
                layout1.setTag(AltStringDecoder.decode(new byte[]{}, 28));
                activity.addContentView(layout1, param);
                frameLayouts.put(StringDecoder.decode(new byte[]{}, 8), layout1);
                frameLayouts.put(AltStringDecoder.decode(new byte[]{}, 124), layout1);
                FrameLayout layout2 = new FrameLayout(activity);
                layout2.setTag(AltStringDecoder.decode(new byte[]{}, 43));
                WindowManager wm = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, 11));
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                if (width >= height) {
                    int swap = height;
                    height = width;
                    width = swap;
                }
                if ((float) width / height > 0.8
                        || AdManager2.getManager().getLayoutFlag() == 0) {
                    this.bannerHeight = height * 3 / 5;
                } else {
                    this.bannerHeight = -1;
                }
                String message = StringDecoder.decode(new byte[]{}, 175) + this.bannerHeight
                        + StringDecoder.decode(new byte[]{}, 35) + metrics.heightPixels;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 139), message);
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(this.bannerHeight, -2);
                params1.gravity = 81;
                activity.addContentView(layout2, params1);
                frameLayouts.put(AltStringDecoder.decode(new byte[]{}, 64), layout2);
                frameLayouts.put(StringDecoder.decode(new byte[]{}, 82), layout2);
                FrameLayout layout3 = new FrameLayout(activity);
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-1, -1);
                layout3.setTag(StringDecoder.decode(new byte[]{}, 68));
                activity.addContentView(layout3, params2);
                frameLayouts.put(AltStringDecoder.decode(new byte[]{}, 222), layout3);
                frameLayouts.put(AltStringDecoder.decode(new byte[]{}, 227), layout3);
                FrameLayout layout4 = new FrameLayout(activity);
                FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(-1, -1);
                layout4.setTag(AltStringDecoder.decode(new byte[]{}, 41));
                activity.addContentView(layout4, params3);
                frameLayouts.put(AltStringDecoder.decode(new byte[]{}, 189), layout4);
                frameLayouts.put(StringDecoder.decode(new byte[]{}, 251), layout4);
                this.viewCache.put(key, frameLayouts);
                if (frameLayouts.get(type) != null) {
                    return frameLayouts.get(type);
                }
            }
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            layout.setTag(type);
            activity.addContentView(layout, params);
            frameLayouts.put(type, layout);
            this.viewCache.put(key, frameLayouts);
            return layout;
        }
        return null;
    }

    public final void scheduleTimeoutCheck(AdRequest info) {
        if (info != null && info.getSource()
                .equals(AltStringDecoder.decode(new byte[]{}, 22)) || info.getSource()
                .equals(AltStringDecoder.decode(new byte[]{}, 109))) {
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdManager.this.runSdkInitMethod();
                }
            }, 2000L);
        }
    }

    public void actionOnAdState(String adName, int state) {
    }

    public void cleanupAds() {
        synchronized (this) {
            Iterator<Integer> iterator = this.adInfoMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                AdRequest info = this.adInfoMap.get(id);
                if (info != null && (info.getState() == AdRequest.STATE_CLOSED || info.getState() == AdRequest.STATE_EXPIRED)) {
                    info.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
