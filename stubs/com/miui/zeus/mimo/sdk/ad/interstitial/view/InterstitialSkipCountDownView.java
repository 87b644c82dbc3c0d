// Stand-in for the MiMo ad SDK's interstitial skip/countdown label (plain).
package com.miui.zeus.mimo.sdk.ad.interstitial.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class InterstitialSkipCountDownView extends View {
    public InterstitialSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
