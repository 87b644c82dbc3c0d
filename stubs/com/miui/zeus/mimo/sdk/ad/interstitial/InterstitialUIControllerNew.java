// Stand-in for the MiMo ad SDK's interstitial UI controller of the newer templates (plain: keeps what it is asked to show).
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class InterstitialUIControllerNew {
    public Bitmap frame;
    public Activity activity;
    public BaseAdInfo adInfo;

    public void a(Bitmap frame) {
        this.frame = frame;
    }

    public void a(Activity activity, BaseAdInfo adInfo, InterstitialAd.InterstitialAdInteractionListener listener) {
        this.activity = activity;
        this.adInfo = adInfo;
    }
}
