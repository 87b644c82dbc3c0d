package com.enginebridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.launch.entry.LaunchEntry;
import com.qq.e.base.IBase;
import com.qq.e.base.IInApp;
import com.qq.e.base.IStart;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.loader.LogUtils;
import game.sdk.bridge.AdResultEvent;
import game.sdk.bridge.GameSdkBridge;
import game.sdk.bridge.OrderRecord;

/**
 * The game screen: hands itself to the game bridge, whose lifecycle methods then set up the SDK and the
 * splash ad, and takes the bridge's results for the game. The engine that runs the game itself is a host
 * program: it calls the bridge's public methods and overrides {@link #onGameResult}.
 */
public class EngineBridgeActivity extends Activity implements LifecycleOwner, IBase, IInApp, IStart {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameSdkBridge bridge = GameSdkBridge.getInstance();
        bridge.initContext(this);
        lifecycle.addObserver(bridge);
        EventBus.getDefault().register(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((LaunchEntry) getApplication()).lifecycleHub.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ((LaunchEntry) getApplication()).lifecycleHub.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdResult(AdResultEvent event) {
        onGameResult(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRecord(OrderRecord record) {
        onGameResult(record);
    }

    /** Hands a result of the bridge to the game; the engine's screen overrides it. */
    protected void onGameResult(Object result) {
        LogUtils.logInfo("EngineBridgeActivity", "result for the game: " + result);
    }
}
