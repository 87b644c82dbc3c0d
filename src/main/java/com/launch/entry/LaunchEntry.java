package com.launch.entry;

import android.app.Application;
import android.content.Context;

import analytics.cache.StatManager;

import com.dmozar.DeviceInfo;
import com.payment.ui.PayDialogPlugin;
import com.raltaza.ComponentRegistry;
import com.sdk.platform.AbstractShareSdk;
import com.tencent.mmkv.MMKV;

import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.ads.util.AppContext;
import app.ad.install.PopupAdManager;
import app.ads.sdk.core.base.lifecycle.EventRegistry;
import app.config.loader.PrefsStore;
import app.config.loader.UsageTimer;

/**
 * The app's Application: sets up the parts that nothing else starts.
 */
public class LaunchEntry extends Application {
    public final LifecycleHub lifecycleHub = new LifecycleHub(new ComponentRegistry());

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        lifecycleHub.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.init(this);
        // AppContext.init runs ModuleLoader.initAll: ImageCacheManager.initialize
        AppContext.init(this);
        MMKV.initialize(this);
        UsageTimer.obtain().init();
        DeviceInfo.init(this);
        StatManager.getInstance().init(this);
        lifecycleHub.onCreate(this);
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        // the game's fee table, which every pay plugin answers; the app's pay chooser joins the pay plugins
        AbstractShareSdk.loadFeeTable(this);
        new PayDialogPlugin().isAppInstalled(this);
        registerActivityLifecycleCallbacks(EventRegistry.getInstance());
        PopupAdManager.getInstance().startLoop();
    }
}
