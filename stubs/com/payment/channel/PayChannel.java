// Stands in for one of the store channel's pay plugins (10 and 11): billing answers unpaid unless test code sets paid.
package com.payment.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.device.PlaybackSettings;
import app.device.SdkCore;
import com.sdk.platform.AbstractShareSdk;

public class PayChannel extends AbstractShareSdk {
    public static boolean paid;
    private final int resultCode;

    public PayChannel(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String getAppId() {
        return "channel" + resultCode;
    }

    @Override
    public boolean isAppInstalled(Context context) {
        SdkCore.sharedInstance().registerPlugin(this);
        register();
        return true;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public int getPlatformId() {
        return resultCode;
    }

    // the order number doubles as the trade id
    @Override
    public void doShare(Activity activity, PlaybackSettings params) {
        if (TextUtils.isEmpty(params.getCaption())) {
            params.setCaption("order" + System.currentTimeMillis());
        }
        params.setUrl(params.getCaption());
        params.setErrorCode(paid ? 0 : 1);
        onResponse(params);
    }
}
