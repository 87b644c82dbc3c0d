/*
 * Picks the splash ad layout from the screen orientation. typeOf maps a live activity that is not
 * in landscape to TEMPLATE, and a null, dead or landscape activity to TEMPLATE_HORIZONTAL. Each
 * constant then resolves its own layout resource id by name through ResourceIds.getLayoutId.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;

import app.ads.util.ActivityUtils;
import app.ads.util.ResourceIds;

public enum SplashAdTemplateType {
    TEMPLATE {
        public int getAppElementsTextColor() {
            return Color.parseColor("");
        }

        @Override
        public int getLayoutId() {
            return ResourceIds.getLayoutId("mimo_splash_view_ad_template");
        }

    },

    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {

            return ResourceIds.getLayoutId("mimo_splash_view_ad_template_horizontal");
        }
    };

    /**
     * The horizontal template is the fallback whenever there is no usable activity to read a
     * configuration from, so callers can pass null without a check.
     */
    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity == null) {
            return TEMPLATE_HORIZONTAL;
        }
        if (ActivityUtils.isActivityDead(activity) == true) {
            return TEMPLATE_HORIZONTAL;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        int i = configuration.orientation;
        // Any value other than landscape, including portrait and undefined, selects the vertical
        // template.
        if (i != Configuration.ORIENTATION_LANDSCAPE) {
            return SplashAdTemplateType.TEMPLATE;
        } else {
            return SplashAdTemplateType.TEMPLATE_HORIZONTAL;
        }
    }

    /**
     * Each constant gives its own body, so a new constant must override this method or the enum
     * will not compile.
     */
    public abstract int getLayoutId();
}
