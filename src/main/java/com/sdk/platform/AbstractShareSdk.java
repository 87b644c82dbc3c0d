package com.sdk.platform;

import android.app.Activity;
import android.content.Context;

import app.config.loader.AssetUtils;
import app.device.ConfigParser;
import app.device.PlaybackSettings;
import app.device.SdkCore;

/** A pay plugin: registered with the SDK core under its result code once authorized; its results go to the SDK core's order end. */
public abstract class AbstractShareSdk {
    public interface ResultCallback {
        void onResult(PlaybackSettings params);
    }

    /** The game's fee table, shipped as an asset. */
    public static final String FEE_TABLE = "fee_table.json";
    private static ConfigParser feeTable;

    private boolean ready;
    private ResultCallback callback;

    public abstract String getAppId();

    public abstract boolean isAppInstalled(Context context);

    public abstract int getResultCode();

    public abstract int getPlatformId();

    public abstract void doShare(Activity activity, PlaybackSettings params);

    public boolean isReady() {
        return ready;
    }

    public void register() {
        ready = true;
    }

    public boolean authorize(Context context) {
        return context != null;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /** Reads the game's fee table once; every pay plugin answers it. */
    public static void loadFeeTable(Context context) {
        if (feeTable == null) {
            String content = AssetUtils.readAssetText(FEE_TABLE, context);
            if (content != null) {
                feeTable = new ConfigParser(content);
            }
        }
    }

    /** The plugin's fee table; null when it has none. */
    public ConfigParser getClient() {
        return feeTable;
    }

    public void onResponse(PlaybackSettings params) {
        params.readFrom(this);
        if (callback != null) {
            callback.onResult(params);
        }
        SdkCore.sharedInstance().finishOrder(params);
    }
}
