// Stand-in for the MiMo ad SDK's interstitial UI controller (plain: keeps what it is asked to show).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIController {
    public Activity activity;
    public BaseAdInfo adInfo;

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    public void e() {
        activity = null;
        adInfo = null;
    }
}
