// Stand-in for the MiMo ad SDK's reward video Activity of the newer templates (plain).
package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;

public class RewardVideoAdActivityNew extends Activity {
}
