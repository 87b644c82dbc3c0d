// Stand-in for the MiMo ad SDK's click-event type (what a click on an area does).
package com.miui.zeus.mimo.sdk.click;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum ClickEventType {
    CLICK_DISABLE, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD, DEFAULT;

    public static ClickEventType typeOf(ClickAreaType area, BaseAdInfo info) {
        if (TextUtils.isEmpty(info.getLandingPageUrl()) && TextUtils.isEmpty(info.getDeeplink())
                && TextUtils.isEmpty(info.getActionUrl())) {
            return CLICK_DISABLE;
        }
        if (!info.isAppDownloadAd()) {
            return DEFAULT;
        }
        return area == ClickAreaType.TYPE_BUTTON ? CLICK_AUTO_DOWNLOAD : CLICK_NO_AUTO_DOWNLOAD;
    }
}
