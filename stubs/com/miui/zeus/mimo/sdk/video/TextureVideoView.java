// Stand-in for the MiMo ad SDK's video surface view (plain).
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextureVideoView extends View {
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
