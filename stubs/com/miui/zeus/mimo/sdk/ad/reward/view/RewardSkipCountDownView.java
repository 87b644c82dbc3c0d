// Stand-in for the MiMo ad SDK's reward video skip/countdown label (plain).
package com.miui.zeus.mimo.sdk.ad.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RewardSkipCountDownView extends View {
    public RewardSkipCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
