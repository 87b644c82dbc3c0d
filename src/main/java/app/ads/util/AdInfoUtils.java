/*
 * Classifies ad data by template. One check compares the ad's template-type string against a fixed
 * set of known names. The other maps the ad to an InterstitialTemplateType and accepts only the
 * four CD variants. Both are static, share no state, and return false for a null ad instead of
 * throwing.
 */
package app.ads.util;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

/**
 * 广告数据处理工具类
 */
public class AdInfoUtils {

    /**
     * 广告数据是否为代码库支持的模板广告
     */
    public static boolean isKnownTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) return false;
        String t = adInfo.getTemplateType();
        // A null or empty type can match no case, so it is rejected before hashCode is taken.
        if (TextUtils.isEmpty(t)) return false;
        // Matched by hash first, then by the exact template name
        switch (t.hashCode()) {
            // Each case pairs a hash with one expected name, and equals guards against other
            // strings that share that hash, so a collision still returns false.
            case -791633789:
                return t.equals(StringDecoder.decode(new byte[] {}, 135));
            case -791633788:
                return t.equals(ByteStringDecoder.decode(new byte[] {}, 156));
            case -791633787:
                return t.equals(StringDecoder.decode(new byte[] {}, 240));
            case -791633786:
                return t.equals(StringDecoder.decode(new byte[] {}, 251));
            case 1733928085:
                return t.equals(StringDecoder.decode(new byte[] {}, 122));
            case 1733928086:
                return t.equals(StringDecoder.decode(new byte[] {}, 150));
            case 1733928087:
                return t.equals(ByteStringDecoder.decode(new byte[] {}, 124));
            case 1733928088:
                return t.equals(ByteStringDecoder.decode(new byte[] {}, 69));
            default:
                return false;
        }
    }

    /**
     * True only for the four CD layouts: plain or default, each either upright or horizontal. Any
     * other resolved type gives false.
     */
    public static boolean isCdTemplate(BaseAdInfo adInfo) {
        if (adInfo == null) return false;
        InterstitialTemplateType type = InterstitialTemplateType.typeOf(adInfo);
        // Switching on a null enum throws NullPointerException, so this check must stay before the
        // switch.
        if (type == null) return false;
        switch (type) {
            case TEMPLATE_CD:
            case TEMPLATE_CD_HORIZONTAL:
            case TEMPLATE_DEFAULT_CD:
            case TEMPLATE_DEFAULT_CD_HORIZONTAL:
                return true;
            default:
                return false;
        }
    }
}
