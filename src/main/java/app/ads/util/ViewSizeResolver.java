/*
 * Maps a string style key to pixel sizes, layout resource IDs and yes/no classifications for ad
 * views. Every method is static and keeps no state: it compares the key against values returned by
 * StringDecoder or ByteStringDecoder, takes the first branch that matches, and then either asks
 * DeviceInfo for a screen-based or density-based size or passes decoder output to
 * ResourceIds.getLayoutId. computeDimensions is plain arithmetic: it raises one side to a minimum
 * and derives the other side at a 9:16 ratio. No method relies on another having been called
 * first, so callers can use any of them on their own.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import app.ads.util.reflect.DeviceInfo;
import codec.strings.ByteStringDecoder;
import codec.strings.StringDecoder;

/**
 * 视图尺寸解析工具类
 * 根据样式标识计算尺寸、边距、图标大小以及对应的资源ID
 */
public class ViewSizeResolver {

    /**
     * 根据样式标识获取边距大小
     *
     * @param context 上下文
     * @param styleKey 样式标识
     * @return 边距像素值
     */
    public static int getMarginForKey(Context context, String styleKey) {
        // styleKey must be non-null, because this method has no TextUtils.isEmpty guard and a null
        // key throws NullPointerException at the first equals call. Any of the four listed keys
        // selects DeviceInfo's larger screen dimension, and every other key gets the smaller one.
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 13))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 186))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 50))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 126))) {
            return DeviceInfo.getMaxScreenSize(context);
        }
        // 其余样式及默认情况
        return DeviceInfo.getMinScreenSize(context);
    }

    /**
     * 根据样式标识获取图标大小
     *
     * @param context 上下文
     * @param styleKey 样式标识
     * @return 图标大小（像素）
     */
    public static int getIconSizeForKey(Context context, String styleKey) {
        // A null or empty key returns 0 before any comparison, so the caller gets no icon size
        // instead of an exception.
        if (TextUtils.isEmpty(styleKey)) {
            return 0;
        }

        int size;
        // Branches are tested from top to bottom, and each pairs two keys with one dp size. A key
        // that matches none of them returns 0 directly and never reaches the pixel conversion
        // below.
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 87))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 151))) {
            size = 10; // 10dp
        } else if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 107))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 28))) {
            size = 60; // 60dp
        } else if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 239))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 148))) {
            size = 177; // 177dp
        } else if (styleKey.equals(StringDecoder.decode(new byte[]{}, 128))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 88))) {
            size = 270; // 270dp
        } else {
            return 0;
        }

        // The chosen dp size is converted by DeviceInfo.dpToPx and then doubled. If dpToPx turned
        // 60dp into 180px, this would return 360.
        return DeviceInfo.dpToPx(context, size) * 2;
    }

    /**
     * 根据样式标识获取替代边距大小
     *
     * @param context 上下文
     * @param styleKey 样式标识
     * @return 替代边距像素值
     */
    public static int getAltMarginForKey(Context context, String styleKey) {
        // Mirrors getMarginForKey with a different key set: the four listed keys get the smaller
        // screen dimension and all other keys the larger. A null key throws here too, since there
        // is no empty check.
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 202))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 39))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 217))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 62))) {
            return DeviceInfo.getMinScreenSize(context);
        }
        // 其余样式及默认情况
        return DeviceInfo.getMaxScreenSize(context);
    }

    /**
     * 获取类型ID映射
     * 将样式标识转换为对应的资源ID
     *
     * @param styleKey 样式标识
     * @return 资源ID
     */
    public static int resolveTypeId(String styleKey) {
        // A null or empty key gets its own fallback layout, which is separate from the final
        // default used for non-empty keys that match nothing.
        if (TextUtils.isEmpty(styleKey)) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 205));
        }

        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 139))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 150));
        }
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 29))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 234));
        }
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 206))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 147));
        }
        // Twelve keys share one layout here. Because the checks run in order, a key that also
        // appeared in one of the single-key tests above would take that earlier result instead.
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 253))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 164))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 19))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 203))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 216))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 239))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 102))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 218))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 107))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 104))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 88))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 84))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 126));
        }
        // Default for any non-empty key that none of the branches above matched.
        return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 67));
    }

    /**
     * 获取模式ID映射
     * 将样式标识转换为对应的资源ID
     *
     * @param styleKey 样式标识
     * @return 资源ID
     */
    public static int resolveModeId(String styleKey) {
        // Same shape as resolveTypeId: a fallback for null or empty keys, two explicit branches
        // tested in order, then a default for everything else.
        if (TextUtils.isEmpty(styleKey)) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 113));
        }

        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 162))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 51))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 205));
        }
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 205))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 51));
        }
        return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 198));
    }

    /**
     * 获取样式ID映射
     * 将样式标识转换为对应的资源ID
     *
     * @param styleKey 样式标识
     * @return 资源ID
     */
    public static int resolveStyleId(String styleKey) {
        // Same pattern again, with its own empty-key fallback, three explicit branches and a final
        // default.
        if (TextUtils.isEmpty(styleKey)) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 49));
        }

        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 157))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 249));
        }
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 205))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 113))) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 68));
        }
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 196))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 131));
        }
        return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 151));
    }

    /**
     * 计算尺寸
     * 根据样式标识限制最小值，并按 9:16 比例计算另一边
     *
     * @param styleKey 样式标识
     * @param width 原始宽度
     * @param height 原始高度
     * @return 调整后的尺寸数组 [宽度, 高度]
     */
    public static int[] computeDimensions(String styleKey, int width, int height) {
        // styleKey must be non-null here. The four listed keys make width the base: width is
        // raised to at least 650, and height is rebuilt from it, so the incoming height is
        // ignored. For example, width 500 gives 650 x 365, and width 800 gives 800 x 450.
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 78))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 86))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 91))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 111))) {
            // 以宽度为基准，最小 650
            if (width < 650) {
                width = 650;
            }

            // Integer division truncates: 650 * 9 = 5850, and 5850 / 16 = 365.625, which becomes
            // 365. The intermediate product overflows int for widths above 238,609,294.
            height = width * 9 / 16;
        } else if (styleKey.equals(StringDecoder.decode(new byte[]{}, 179))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 20))) {
            // 以高度为基准，最小 650
            if (height < 650) {
                height = 650;
            }

            // These two keys make height the base with a floor of 650, and the incoming width is
            // discarded. Height 700 gives width 393, because 6300 / 16 = 393.75 is truncated.
            width = height * 9 / 16;
        } else {
            // 以高度为基准，最小 1000
            if (height < 1000) {
                // All remaining keys, whether unmatched or not listed, also use height as the base
                // but with a higher floor of 1000.
                height = 1000;
            }

            // For example, height 800 is raised to 1000 and gives width 562 (9000 / 16 = 562.5,
            // truncated), while height 1920 stays as it is and gives width 1080.
            width = height * 9 / 16;
        }

        // A new array is returned on each call, with width at index 0 and height at index 1.
        return new int[]{width, height};
    }

    /**
     * 根据样式标识获取间距大小
     *
     * @param context 上下文
     * @param styleKey 样式标识
     * @return 间距大小（像素）
     */
    public static int getSpacingForKey(Context context, String styleKey) {
        // Follows the same pattern as getIconSizeForKey: a null or empty key or an unmatched key
        // returns 0, and the matched pairs give 295, 190, 60 or 12 dp.
        if (TextUtils.isEmpty(styleKey)) {
            return 0;
        }

        int spacing;
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 172))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 81))) {
            spacing = 295; // 295dp
        } else if (styleKey.equals(StringDecoder.decode(new byte[]{}, 23))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 161))) {
            spacing = 190; // 190dp
        } else if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 75))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 45))) {
            spacing = 60; // 60dp
        } else if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 38))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 156))) {
            spacing = 12; // 12dp
        } else {
            return 0;
        }

        // Conversion happens first and doubling second, so a 12dp key returns twice whatever
        // dpToPx gives for 12 on this device.
        return DeviceInfo.dpToPx(context, spacing) * 2;
    }

    /**
     * 解析颜色ID
     * 将样式标识转换为对应的资源ID
     *
     * @param styleKey 样式标识
     * @return 资源ID
     */
    public static int resolveColorId(String styleKey) {
        // A null or empty key takes one fallback. After that come four two-key branches tested in
        // order, and any unmatched key gets the final default. Every result comes from
        // ResourceIds.getLayoutId.
        if (TextUtils.isEmpty(styleKey)) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 111));
        }

        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 79))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 85))) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 221));
        }
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 181))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 198))) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 67));
        }
        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 247))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 245))) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 75));
        }
        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 231))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 26))) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 39));
        }
        return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 87));
    }

    /**
     * 判断是否为无法识别的样式标识
     *
     * @param styleKey 样式标识
     * @return 如果是未识别的标识则返回true
     */
    public static boolean isUnrecognizedKey(String styleKey) {
        // The result runs opposite to the list. A null or empty key returns false, any listed key
        // returns false, and only a non-empty key missing from the list returns true.
        if (TextUtils.isEmpty(styleKey)) {
            return false;
        }

        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 102))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 215))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 252))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 19))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 255))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 184))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 163))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 2))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 90))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 120))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 69))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 146))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 215))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 43))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 74))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 29))) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为其他类型
     *
     * @param styleKey 样式标识
     * @return 如果是其他类型则返回true
     */
    public static boolean isOtherType(String styleKey) {
        // Same inverted pattern with six listed keys: null, empty and listed keys give false, and
        // every other key gives true.
        if (TextUtils.isEmpty(styleKey)) {
            return false;
        }

        if (styleKey.equals(StringDecoder.decode(new byte[]{}, 102))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 104))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 35))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 155))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 183))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 4))) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为非标准键
     *
     * @param styleKey 样式标识
     * @return 如果是非标准键则返回true
     */
    public static boolean isNonStandardKey(String styleKey) {
        // Same inverted pattern with five listed keys: null, empty and listed keys return false,
        // and anything else returns true.
        if (TextUtils.isEmpty(styleKey)) {
            return false;
        }

        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 5))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 215))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 253))
                || styleKey.equals(StringDecoder.decode(new byte[]{}, 254))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 64))) {
            return false;
        }
        return true;
    }

    /**
     * 获取格式ID映射
     * 将样式标识转换为对应的资源ID
     *
     * @param styleKey 样式标识
     * @return 资源ID
     */
    public static int resolveFormatId(String styleKey) {
        // A null or empty key has its own fallback. Two keys share one layout, and every other key
        // falls through to the last line.
        if (TextUtils.isEmpty(styleKey)) {
            return ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 104));
        }

        if (styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 187))
                || styleKey.equals(ByteStringDecoder.decode(new byte[]{}, 108))) {
            return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 120));
        }
        return ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 20));
    }
}
