package com.launch.entry;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.config.loader.PrefsStore;
import app.config.loader.UsageTimer;

/**
 * The app's Application: sets up the parts that nothing else starts.
 */
public class LaunchEntry extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.init(this);
        // issue 3
        MMKV.initialize(this);
        UsageTimer.obtain().init();
        // issue 11
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
    }
}
