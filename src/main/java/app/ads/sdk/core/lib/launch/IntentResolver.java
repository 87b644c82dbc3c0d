/*
 * Picks which installed app should handle an intent and pins the intent to it. bindPackage calls
 * resolveBestActivity, which queries matching activities with their resolved filters and sorts
 * them by display label. It then ranks them by preferred package, host match, fallback package and
 * finally label order.
 */
package app.ads.sdk.core.lib.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import text.codec.sdk.core.strings.ByteStringDecoder;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 解析 intent 使用，查询目标包名
 */
public class IntentResolver {

    /**
     * True only when the intent has a data URI, the filter accepts its authority and some declared
     * authority has the same host; the loop compares host only.
     */
    public static boolean hasMatchingAuthority(Intent intent, ResolveInfo info) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (info.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> iter = info.filter.authoritiesIterator();
            while (iter != null && iter.hasNext()) {
                IntentFilter.AuthorityEntry entry = iter.next();
                if (TextUtils.equals(entry.getHost(), uri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按最佳路径策略选择ResolveInfo:
     * 1. 首选包名
     * 2. host相等
     * 3. 备选包名
     * 4. displayName排序后的第一个
     */
    public static ResolveInfo resolveBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills ResolveInfo.filter, which hasMatchingAuthority reads.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (infos == null) {
            return null;
        }

        final int listSize = infos.size();
        // A single match is returned directly; an empty list falls through to null.
        if (listSize == 1) {
            return infos.get(0);
        } else if (listSize > 1) {
            // 排序
            Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));
            ResolveInfo preferredInfo = null;
            ResolveInfo fallbackInfo = null;
            // If several entries share a package, the last one in label order is kept.
            for (ResolveInfo info : infos) {
                if (TextUtils.equals(info.activityInfo.packageName, ByteStringDecoder.decode(new byte[]{}, 83))) {
                    fallbackInfo = info;
                } else if (TextUtils.equals(info.activityInfo.packageName, ByteStringDecoder.decode(new byte[]{}, 35))) {
                    preferredInfo = info;
                }
            }
            // 首选包名
            if (preferredInfo != null) {
                return preferredInfo;
            }

            // host相等
            ResolveInfo rightInfo = null;
            // With two matches whose filters both name the URI's host, the one earlier by label is
            // returned.
            for (ResolveInfo info : infos) {
                if (hasMatchingAuthority(intent, info)) {
                    rightInfo = info;
                    break;
                }
            }
            if (rightInfo != null) {
                return rightInfo;
            }

            // 备选包名
            if (fallbackInfo != null) {
                return fallbackInfo;
            }

            // displayName排序后的第一个
            return infos.get(0);
        }
        return null;

    }

    public static void bindPackage(Intent intent, Context context) {
        // Intents without a scheme are left unbound and resolve normally when started.
        if (intent == null || intent.getScheme() == null) {
            return;
        }

        ResolveInfo info = resolveBestActivity(intent, context);
        if (info == null) {
            return;
        }

        // Setting the package limits later resolution to that app's activities.
        intent.setPackage(info.activityInfo.packageName);
    }
}
