/*
 * Opens a target app from a URI, a package name or both. launch parses the URI into a narrowed
 * intent, then either pins it to an installed package or falls back to that package's launcher
 * intent. startIntent first tries a copy bound to a package chosen by IntentResolver, then the
 * intent itself.
 */
package app.ads.sdk.core.lib.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.util.Logger;
import app.ads.util.reflect.DeviceInfo;
import text.codec.sdk.core.strings.ByteStringDecoder;
import text.codec.sdk.core.strings.StringDecoder;

import java.net.URISyntaxException;

/**
 * 解析uri，启动对应包名的activity。
 */
public class IntentOpener implements AppLauncher {

    @Override
    public boolean launch(Context context, String uri, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                intent = Intent.parseUri(uri, 0);
                restrictParsedIntent(intent);
            } catch (URISyntaxException e) {
                // On a bad URI the intent stays null, so the package name alone can still launch
                // the app.
                Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 125), e);
            }
        }

        // 有packageName且packageName已安装时，处理下intent
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
            // With no usable URI the app's launcher intent is used; otherwise the URI intent is
            // limited to that package.
            if (intent == null) {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }

        if (intent != null) {
            // Needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return startIntent(context, intent);
        }
        return false;
    }

    /**
     * Drops any explicit component and selector and all URI-grant flags, so the parsed intent
     * reaches targets only through normal matching and grants no URI access.
     */
    private static void restrictParsedIntent(Intent intent) {
        intent.setComponent(null);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    public final boolean tryStart(Intent intent,Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 110),
                    StringDecoder.decode(new byte[]{}, 82));
            return false;
        }

        boolean isSuccess = false;
        // Only intents without a package get a resolver-bound copy; if that copy fails or is
        // skipped, the unmodified intent is tried.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent newIntent = new Intent(intent);
            IntentResolver.bindPackage(newIntent, context);
            isSuccess = tryStart(newIntent,context);
        }

        // intent启动失败直接启动
        if(!isSuccess){
            isSuccess = tryStart(intent,context);
        }

        return isSuccess;
    }
}
