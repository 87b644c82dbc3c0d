// Stand-in for the MiMo ad SDK's app "five elements" strip (name, developer, version, privacy, permission); plain.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps only the text color and listener; a ignores all seven arguments and shows nothing.
 */
public class MimoTemplateFiveElementsView extends LinearLayout {
    public int textColor;
    public g listener;

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void a(String appName, String developer, String version, String privacy, String permission,
                  boolean showPrivacy, boolean showPermission) {
    }

    public void setOnItemClickListener(g listener) {
        this.listener = listener;
    }

    public interface g {
        void a(View view, String url);

        void b(View view, String url);
    }
}
