// Stands in for the store channel's pay gateway: an order goes to the plugin of its pay type after the minors' pay limit.
package com.payment;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import app.device.PlaybackSettings;
import app.device.SdkCore;
import com.sdk.platform.AbstractShareSdk;

/**
 * Both order methods build a PlaybackSettings and go through pay: a true quota check stops the
 * order with no callback, an unknown pay type fails the trade listener and finishes the order with
 * error -2, and otherwise the found plugin takes it.
 */
public class PayGateway {
    public static void setTradeIdListener(SdkCore.PayResultListener listener) {
        SdkCore.sharedInstance().tradeIdListener = listener;
    }

    public static void setPayResultCallback(SdkCore.ModuleHost callback) {
        SdkCore.sharedInstance().moduleHost = callback;
    }

    // the app's pay chooser (PayDialogPlugin's result code), which offers channels 10 and 11
    public static int getDefaultPayType() {
        return 13;
    }

    public static int getMarketType() {
        return 0;
    }

    public static int getPayOperator() {
        return 0;
    }

    public static void orderPay(int type, int amount, int payType, String orderId, String desc) {
        PlaybackSettings params = new PlaybackSettings();
        params.setMaxLevel(type);
        params.setCount(amount);
        params.setOffset(payType);
        params.setCaption(orderId);
        params.setLabel(desc);
        pay(params);
    }

    public static void orderPayJson(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // no fields
        }
        pay(new PlaybackSettings(map));
    }

    private static void pay(PlaybackSettings params) {
        SdkCore core = SdkCore.sharedInstance();
        if (core.quota.checkLimit(params.getCount())) {
            return;
        }
        AbstractShareSdk plugin = core.findPlugin(params.getOffset());
        if (plugin == null) {
            if (core.tradeIdListener != null) {
                core.tradeIdListener.onFail();
            }
            params.setErrorCode(-2);
            core.finishOrder(params);
            return;
        }
        plugin.doShare(core.getActivity(), params);
    }
}
