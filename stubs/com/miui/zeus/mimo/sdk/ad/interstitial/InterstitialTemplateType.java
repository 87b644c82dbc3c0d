// Stand-in for the MiMo ad SDK's interstitial template types, picked by the ad's template type.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    TEMPLATE_GH(true), TEMPLATE_DEFAULT_GH(false), TEMPLATE_CD(true), TEMPLATE_CD_HORIZONTAL(true),
    TEMPLATE_DEFAULT_CD(false), TEMPLATE_DEFAULT_CD_HORIZONTAL(false);

    private final boolean needAppIcon;

    InterstitialTemplateType(boolean needAppIcon) {
        this.needAppIcon = needAppIcon;
    }

    public boolean isNeedDownloadAppIconResource() {
        return needAppIcon;
    }

    public static InterstitialTemplateType typeOf(BaseAdInfo info) {
        for (InterstitialTemplateType type : values()) {
            if (info != null && type.name().equalsIgnoreCase(info.getTemplateType())) {
                return type;
            }
        }
        return TEMPLATE_DEFAULT_CD;
    }
}
