// Stand-in for the MiMo ad SDK's landing-page Activity (plain).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
