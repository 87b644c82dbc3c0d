// Stand-in for the MiMo ad SDK's hand-guide button (plain).
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HandGuideBtn extends View {
    public HandGuideBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
