// Stand-in for the MiMo ad SDK's banner template types, picked by the ad's template type; one plain layout serves them.
package com.miui.zeus.mimo.sdk.ad.banner;

import android.graphics.Color;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.zf.wkxns.mi.R;

public enum BannerAdTemplateType {
    TEMPLATE_1(false), TEMPLATE_2(true);

    private final boolean fiveElementsShadow;

    BannerAdTemplateType(boolean fiveElementsShadow) {
        this.fiveElementsShadow = fiveElementsShadow;
    }

    public static BannerAdTemplateType typeOf(BaseAdInfo info) {
        for (BannerAdTemplateType type : values()) {
            if (info != null && type.name().equalsIgnoreCase(info.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_1;
    }

    public int getLayoutId(boolean useAppElements) {
        return R.layout.mimo_banner_view_ad_template;
    }

    public int getFiveElementsTextColor() {
        return Color.GRAY;
    }

    public boolean isFiveElementsHasShadowLayer() {
        return fiveElementsShadow;
    }
}
