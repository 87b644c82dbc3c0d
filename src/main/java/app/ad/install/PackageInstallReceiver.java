/*
 * Handles a package broadcast by taking the package name from the intent's data URI and claiming
 * the pending ad for that package from PopupAdManager. It schedules the ad's popup only if the
 * install came within MAX_DOWNLOAD_TO_INSTALL_MILLIS of the download start.
 */
package app.ad.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import com.stringcipher.core.runtime.decoder.StringDecoder;

public class PackageInstallReceiver extends BroadcastReceiver {
    public static final long MAX_DOWNLOAD_TO_INSTALL_MILLIS = TimeUtils.ONE_HOUR_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // For a URI such as package:com.example.app, the scheme-specific part is the bare package
        // name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 45), pkgName);

        // The pending entry is removed before the age check, so an ad that is too old is discarded
        // rather than kept for a later broadcast.
        BaseAdInfo adInfo = PopupAdManager.getInstance().removePendingInfo(pkgName);
        if (adInfo == null) {
            return;
        }

        // The same now value is used for the age check and passed to schedulePopup.
        final long now = System.currentTimeMillis();
        // 忽略距开始下载过久的广告
        if (now - adInfo.getDownloadStartTime() > MAX_DOWNLOAD_TO_INSTALL_MILLIS) {
            return;
        }

        PopupAdManager.getInstance().schedulePopup(adInfo, now);
    }
}
