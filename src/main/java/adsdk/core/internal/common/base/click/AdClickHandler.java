/*
 * Turns an ad click into an action and reports each step as an AdEvent through eventReporter.
 * onAdClick classifies the click area with ClickEventType and drops disabled clicks. It passes the
 * rest to reportClickEvent, which throttles them and runs handleClick on a background executor.
 * handleClick opens an installed app by deeplink or package, downloads an APK or installs one
 * already downloaded, opens an intent URL, or falls back to the landing page. Download callbacks
 * arrive through DownloadListenerWrapper and install broadcasts through PackageChangeReceiver;
 * both read the shared adInfo field that handleClick sets, so a later click changes the ad they
 * report on. Receivers are registered on the application context and are removed by release.
 */
package adsdk.core.internal.common.base.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ad.tracking.AdMonitorTracker;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.config.loader.HashUtil;
import app.ads.util.ThreadUtils;
import app.ads.util.StorageUtils;
import app.ads.util.reflect.DeviceInfo;
import adsdk.core.internal.common.base.utils.file.FileValidator;
import app.ad.download.DownloadTask;
import app.ad.download.DownloadListener2;
import app.ad.download.InstallReceiver;
import app.ad.download.AppDownloadManager;
import app.ad.install.PopupAdManager;
import adsdk.core.base.impl.internal.state.AdInfoCache;
import app.ads.sdk.core.lib.launch.IntentOpenerFactory;
import app.ads.sdk.core.base.store.LocalAdStore;
import app.ads.sdk.core.impl.util.file.FileUtils;
import text.codec.runtime.support.decode.StringDecoder;
import text.codec.runtime.support.decode.StringDecoder2;

public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Application context from the constructor; because activities are started from it rather than
     * from an activity, every launch here adds FLAG_ACTIVITY_NEW_TASK.
     */
    public Context context;
    public AdMonitorTracker<T> eventReporter;

    /**
     * Last task returned by AppDownloadManager; startDownload checks it to skip a click or reuse a
     * finished file instead of starting another download.
     */
    public DownloadTask downloadTask;
    /**
     * Time in milliseconds of the last click that passed isClickThrottled; it starts at 0, so the
     * first click passes.
     */
    public long lastClickTime;
    /**
     * Non-null exactly while registered by registerDownloadReceiver, which blocks a second
     * registration; unregisterDownloadReceiver and release set it back to null.
     */
    public InstallReceiver installReceiver;
    /**
     * Same rule for PackageChangeReceiver: registerInstallReceiver registers only while this is
     * null, and onReceive or release clear it.
     */
    public PackageChangeReceiver packageReceiver;
    /**
     * Ad of the most recent handleClick; the listener wrapper, the package receiver and
     * prepareCachePath all read this field, not the ad a download was started for.
     */
    public T adInfo;
    /**
     * Consulted by tryOpenDeeplink: when containsRecord matches the ad's validation info, package
     * and deeplink, no app is opened and success is returned.
     */
    public LocalAdStore urlValidator;


    /**
     * Wrapper with a null delegate, so its callbacks only log and track events and forward
     * nothing.
     */
    public DownloadListener2 downloadListener = new DownloadListenerWrapper(null);

    public AdClickHandler(Context context, AdMonitorTracker<T> eventReporter) {
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        urlValidator = new LocalAdStore(AppContext.getContext());
    }

    /**
     * The start event is always tracked first; a null package name skips the launch attempt and is
     * reported as a failure, as is a launch that DeviceInfo.launchApp rejects.
     */
    public final void reportLaunchResult(T adInfo) {
        eventReporter.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null && DeviceInfo.launchApp(context, adInfo.getPackageName())) {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }

    }

    /**
     * Runs on the io executor and reads the adInfo field when it runs, so handleClick must have
     * set it; the hex hash of its action URL forms part of the file path.
     */
    public final void prepareCachePath() {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileValidator.prepareFile(StorageUtils.getOrCreateExternalDir(context) + StringDecoder2.decode(new byte[]{}, 235) + HashUtil.hashHex(adInfo.getActionUrl()) + StringDecoder.decode(new byte[]{}, 226));
            }
        });
    }

    /**
     * handleClick passes isJumpH5 as fromFloatCard. A network URL with false opens
     * WebViewActivity; a true flag or a non-network URL goes to openDeeplinkOrPackage with no
     * package. An empty URL does nothing and tracks no start event.
     */
    public final void openLandingPage(T adInfo, boolean fromFloatCard) {
        String url = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(url)) {
            eventReporter.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(url) && !fromFloatCard) {
                openWebView(context, adInfo);
            } else {
                openDeeplinkOrPackage(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * Registers at most once, and not at all while downloadListener is null; the receiver is given
     * the package name and the wrapper listener.
     */
    public final void registerDownloadReceiver(String packageName) {
        if (downloadListener != null && installReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder2.decode(new byte[]{}, 121));
            installReceiver = new InstallReceiver(packageName);
            installReceiver.setListener(downloadListener);
            context.registerReceiver(installReceiver, filter);
        }
    }

    /**
     * Runs on the executor thread from reportClickEvent. Example: a download ad whose app is
     * missing, with empty float card data and an empty landing page URL, registers the package
     * receiver and starts the download; with a URL, a failed openIntentUrl falls through to
     * openLandingPage at the end.
     */
    public final void handleClick(T adInfo) {
        if (adInfo == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 143), StringDecoder2.decode(new byte[]{}, 236));
            return;
        }
        this.adInfo = adInfo;
        String jumpTargetType = adInfo.getJumpTargetType();
        // Used only by the final openLandingPage fallback.
        boolean isJumpH5 = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 247), jumpTargetType);
        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isAppInstalled(context, adInfo.getPackageName())) {
                // When the deeplink or package cannot be opened, reportLaunchResult makes a second
                // attempt by package name and tracks its own outcome.
                if (!tryOpenDeeplink(adInfo)) {
                    reportLaunchResult(adInfo);
                    return;
                }
                // Which success event is tracked depends only on whether the ad carries a
                // deeplink.
                if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                    eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                } else {
                    eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                }
                return;
            } else {
                // Float card data wins whenever it is non-empty; otherwise the landing page URL is
                // used.
                String url = TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getLandingPageUrl() : adInfo.getFloatCardData();
                String logWord = StringDecoder2.decode(new byte[]{}, 195) + url + StringDecoder2.decode(new byte[]{}, 253);
                Logger.debug(StringDecoder.decode(new byte[]{}, 100), logWord);
                // Registered before either branch, so an install is noticed whether it follows a
                // direct download or an opened URL.
                registerInstallReceiver();
                if (TextUtils.isEmpty(url)) {
                    startDownload(adInfo);
                    return;
                } else {
                    registerDownloadReceiver(adInfo.getPackageName());
                    if (openIntentUrl(url)) {
                        return;
                    }
                }
            }
        } else if (!TextUtils.isEmpty(adInfo.getDeeplink())) {
            // Only success returns here; a failure tracks nothing and falls through to the landing
            // page.
            if (tryOpenDeeplink(adInfo)) {
                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        openLandingPage(adInfo, isJumpH5);
    }


    /**
     * Applies the same null and CLICK_DISABLE checks as onAdClick, but without logging the click
     * or reporting it; a null clickAreaType is not classified and yields true.
     */
    public boolean shouldHandleClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 134));
            return false;
        }
        if (clickAreaType != null && ClickEventType.typeOf(clickAreaType, adInfo) == ClickEventType.CLICK_DISABLE) {
            String errorMsg;
            String logTag;
            if (adInfo.isAppDownloadAd()) {
                errorMsg = StringDecoder.decode(new byte[]{}, 185) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 66);
                logTag = StringDecoder.decode(new byte[]{}, 115);
            } else {
                errorMsg = StringDecoder.decode(new byte[]{}, 197) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 111);
                logTag = StringDecoder.decode(new byte[]{}, 242);
            }
            Logger.debug(logTag, errorMsg);
            return false;
        }
        return true;
    }

    public final void openWebView(Context context, T baseNativeAd) {
        if (baseNativeAd == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(baseNativeAd.getLandingPageUrl())) {
                return;
            }
            // The ad goes into AdInfoCache under its id, and that same id is put in the intent, so
            // both sides share one key.
            AdInfoCache.put(baseNativeAd.getId(), baseNativeAd);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 122), baseNativeAd.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 230), StringDecoder2.decode(new byte[]{}, 237));
            context.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 254));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 88), e);
        }
    }

    public void onAdClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 207));
            return;
        } else if (clickAreaType == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 37), StringDecoder2.decode(new byte[]{}, 125));
            reportClickEvent(adInfo);
            return;
        }
        ClickEventType clickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
        if (clickEventType == ClickEventType.CLICK_DISABLE) {
            String message;
            String tag;
            if (adInfo.isAppDownloadAd()) {
                message = StringDecoder2.decode(new byte[]{}, 33) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 13);
                tag = StringDecoder2.decode(new byte[]{}, 223);
            } else {
                message = StringDecoder2.decode(new byte[]{}, 195) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 58);
                tag = StringDecoder.decode(new byte[]{}, 182);
            }
            Logger.debug(tag, message);
            return;
        }
        // The switch only logs; the classification takes effect through setClickEventType below.
        switch (clickEventType) {
            case CLICK_AUTO_DOWNLOAD: {
                String message = StringDecoder.decode(new byte[]{}, 89) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 140);
                String tag = StringDecoder2.decode(new byte[]{}, 37);
                Logger.debug(tag, message);
                break;
            }
            case CLICK_NO_AUTO_DOWNLOAD: {
                String message = StringDecoder.decode(new byte[]{}, 231) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 232);
                String tag = StringDecoder2.decode(new byte[]{}, 161);
                Logger.debug(tag, message);
                break;
            }
            case DEFAULT: {
                if (adInfo.isAppDownloadAd()) {
                    String message = StringDecoder.decode(new byte[]{}, 37) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 175);
                    String tag = StringDecoder.decode(new byte[]{}, 136);
                    Logger.debug(tag, message);
                    break;
                } else {
                    String message = StringDecoder.decode(new byte[]{}, 171) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 125);
                    String tag = StringDecoder.decode(new byte[]{}, 152);
                    Logger.debug(tag, message);
                    break;
                }
            }
            default:
                break;
        }

        // Set before reportClickEvent, so handleClick receives an ad that already carries its
        // click type.
        adInfo.setClickEventType(clickEventType);
        reportClickEvent(adInfo);
    }

    /**
     * The URL must be non-null; openIntentUrl guarantees this with its emptiness check.
     */
    public final boolean isSchemeUrl(String url) {
        if (url.startsWith(StringDecoder2.decode(new byte[]{}, 181)) || url.startsWith(StringDecoder.decode(new byte[]{}, 49))) {
            return true;
        }
        return false;
    }

    // Lets at most one click per second through
    public final boolean isClickThrottled() {
        long currentTime = System.currentTimeMillis();
        // Example: with an accepted click at 5000 ms, a click at 5900 gives 900, not above 1000,
        // and returns false; one at 6001 gives 1001, returns true and becomes the new
        // lastClickTime.
        boolean isClickAllowed = currentTime - (lastClickTime) > 1000L;
        if (isClickAllowed) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            // A matching record returns true without opening anything; otherwise the result is
            // whether the opener launched.
            if (!urlValidator.containsRecord(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink)) {
                return openDeeplinkOrPackage(adInfo.getDeeplink(), adInfo.getPackageName());
            }
            return true;
        } catch (Throwable e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 55), StringDecoder2.decode(new byte[]{}, 67), e);
            return false;
        }
    }


    public final void startDownload(T adInfo) {


        // Once the task's install has started, further clicks neither download nor install again.
        if (downloadTask != null && downloadTask.installStarted) {
            return;
        }
        // An already downloaded, valid file is installed instead of downloading again
        if (downloadTask != null && downloadTask.status == 8 && FileUtils.isValidPath(downloadTask.filePath)) {
            downloadTask.installApk();
        } else {
            // The task replaces the previous one, and downloadListener is passed so the wrapper's
            // callbacks report its progress.
            this.downloadTask = AppDownloadManager.getInstance().download(context, adInfo, downloadListener);
        }
    }

    /**
     * The listener is cleared before unregistering so the receiver no longer calls back into the
     * wrapper; nulling the field lets registerDownloadReceiver register again.
     */
    public void unregisterDownloadReceiver() {
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 216), e);
        }
    }


    /**
     * Returns true only when the activity was started; a non-scheme URL, a version below the
     * minimum or a launch exception returns false.
     */
    public final boolean openIntentUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (isSchemeUrl(url) && isAppVersionOk(context)) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    // Pinning the package restricts the intent to that one app, so no other
                    // handler of the URL is chosen.
                    intent.setPackage(StringDecoder.decode(new byte[]{}, 158));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    context.getApplicationContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 58), e);
                }
            }
            return false;
        }
        return false;
    }


    /**
     * A filter that names a data scheme matches only intents whose data uses it, and a filter
     * without one does not match intents that carry data, so the scheme is needed for these
     * broadcasts.
     */
    public final void registerInstallReceiver() {
        if (packageReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 27));
            filter.addAction(StringDecoder.decode(new byte[]{}, 195));
            filter.addDataScheme(StringDecoder.decode(new byte[]{}, 56));
            packageReceiver = new PackageChangeReceiver();
            context.registerReceiver(packageReceiver, filter);
        }
    }

    /**
     * A null ad stays null, so onDownloadStart can pass null on to PopupAdManager.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }


    /**
     * The installed version code must be at least 1914670: 1914670 passes, 1914669 fails.
     */
    public boolean isAppVersionOk(Context context) {
        long currentVersion = 1914670;
        long appVesion = DeviceInfo.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 62));
        return appVesion >= currentVersion;
    }

    /**
     * Both unregisters share one try, so an exception on the first leaves packageReceiver
     * registered and its field non-null.
     */
    public void release() {
        try {
            if (installReceiver != null) {
                installReceiver.clearListener();
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
            if (packageReceiver != null) {
                context.unregisterReceiver(packageReceiver);
                packageReceiver = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 52));
        }
    }

    /**
     * packageName is null when called from openLandingPage; the result is whatever the opener's
     * launch reports.
     */
    public final boolean openDeeplinkOrPackage(String deeplink, String packageName) {
        Object[] os = {};
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 75), os);
        return IntentOpenerFactory.create().launch(context, deeplink, packageName);
    }

    /**
     * Throttling happens on the caller's thread, so a rejected click never reaches the executor;
     * accepted clicks run handleClick on cachedExecutor.
     */
    public void reportClickEvent(T mAdInfo) {
        if (!isClickThrottled()) {
            return;
        }
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleClick(mAdInfo);
            }
        });
    }

    /**
     * Each callback tracks its event against the outer adInfo field and forwards to delegate only
     * when it is non-null.
     */
    public class DownloadListenerWrapper implements DownloadListener2 {
        public DownloadListener2 delegate;

        public DownloadListenerWrapper(DownloadListener2 delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCancel() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 149));
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, adInfo);
        }

        @Override
        public void onStatusChange(int statusCode) {
            // Every status code, whatever its value, is logged as an error and tracked as
            // APP_INSTALL_FAIL.
            String message = StringDecoder2.decode(new byte[]{}, 226) + statusCode;
            Logger.error(StringDecoder.decode(new byte[]{}, 121), message);
            eventReporter.trackEvent(AdEvent.APP_INSTALL_FAIL, adInfo);
        }

        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 143));
            // The start time is set on the object cloneInfo returns, not on adInfo itself.
            BaseAdInfo baseAdInfo = cloneInfo(adInfo);
            if (baseAdInfo != null) {
                baseAdInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().addPendingInfo(baseAdInfo);
            eventReporter.trackEvent(AdEvent.APP_START_DOWNLOAD, adInfo);

            if (delegate != null) {
                delegate.onDownloadStart(task);
            }
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Object[] os = {};
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 133), os);
            if (delegate != null) {
                delegate.onProgress(task, progress);
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int errorCode) {
            Object[] os = {};
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 162), os);
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, adInfo);
            if (delegate != null) {
                delegate.onDownloadFailed(task, errorCode);
            }
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String filePath) {
            Object[] os = {};
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 203), os);
            // Success is tracked and the delegate notified before installation, which starts only
            // for a valid path.
            eventReporter.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, adInfo);
            if (delegate != null) {
                delegate.onDownloadFinished(task, filePath);
            }
            if (FileUtils.isValidPath(filePath)) {
                eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
                DeviceInfo.installApk(context, filePath);
            }
        }

        @Override
        public void onInstallReady(DownloadTask task) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 111));
            if (delegate != null) {
                delegate.onInstallReady(task);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 39));
            eventReporter.trackEvent(AdEvent.APP_INSTALL_START, adInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 99));
        }
    }

    /**
     * Reacts to the two package actions registered in registerInstallReceiver, but only for the
     * package of the current adInfo.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            String action = intent.getAction();
            if ((action.equals(StringDecoder2.decode(new byte[]{}, 6))
                    || action.equals(StringDecoder.decode(new byte[]{}, 191))) && intent.getData() != null) {
                // For data of the form scheme:name, the scheme-specific part is name, which is
                // compared with the ad's package name.
                String packageName = intent.getData().getSchemeSpecificPart();
                if (TextUtils.equals(adInfo.getPackageName(), packageName)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 176));
                    eventReporter.trackEvent(AdEvent.APP_INSTALL_SUCCESS, adInfo);
                    // Once the app is installed, both receivers are removed, so later broadcasts
                    // are ignored until a new click registers them again.
                    unregisterDownloadReceiver();
                    try {
                        AdClickHandler.this.context.unregisterReceiver(packageReceiver);
                        packageReceiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 41), e);
                    }
                    // Only ads for which isAA is true open the app right after install, tracking
                    // success by deeplink or package, or a deeplink failure.
                    if (adInfo.isAA()) {
                        if (tryOpenDeeplink(adInfo)) {
                            if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                            } else {
                                eventReporter.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                            }
                        } else {
                            eventReporter.trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo);
                        }
                    }
                    // Runs for every matching install, whether or not the app was opened.
                    prepareCachePath();
                }
            }
        }
    }
}
