/*
 * Schedules and shows install-activation popups for ad records. schedulePopup turns a BaseAdInfo
 * into an AdDownloadRecord, parks it in scheduledTasks and posts a debounced handler message that
 * calls flushTasks on the main thread. flushTasks moves the parked records into AdRecordStore and
 * starts runTaskLoop, one background loop guarded by running, which takes the first stored record,
 * drops it once it can no longer be shown, waits out the exposure interval and a focused
 * foreground activity, then posts showPopup to the main thread. paused holds the loop while a
 * popup is up, and popupShowing, set by a flush, restarts record selection. Popup callbacks remove
 * the shown record, save exposure timestamps and, on an open click, launch the deeplink through
 * installTask.
 */
package app.ad.install;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.ui.popup.PopupListener;
import app.ads.sdk.core.lib.launch.IntentOpenerFactory;
import app.ads.sdk.core.base.store.LocalAdStore;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.analytics.AnalyticsTracker;
import app.ads.util.reflect.DeviceInfo;
import strings.codec.core.impl.decode.ByteStringDecoder;
import strings.codec.core.impl.decode.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安装激活弹窗广告管理类
 */
public class PopupAdManager {
    /**
     * Set by runTaskLoop when its loop starts and cleared when it ends, so a second call only
     * fires its callbacks instead of starting another loop.
     */
    public boolean running = false;
    /**
     * Holder idiom: INSTANCE is built when the holder class is first used, which getInstance below
     * triggers.
     */
    public static class SingletonHolder {
        public static final PopupAdManager INSTANCE = new PopupAdManager();
        public static PopupAdManager getInstance() {
            return INSTANCE;
        }
    }
    public static PopupAdManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The popup currently on screen, or null; dismissPopup and onDismissed reset it.
     */
    public PopupListener popupDialog;
    /**
     * Set to true just before showPopup is posted and cleared in onDismissed; while true the loop
     * only sleeps in 300 ms steps.
     */
    public boolean paused = false; //弹窗展示时，循环暂停
    /**
     * Set by flushTasks when it stored new records; the focus wait breaks on it and the loop
     * clears it and picks the first record again.
     */
    public boolean popupShowing = false; //有新记录加入时置位，打断当前等待

    /**
     * Keyed by package name, so a later info for the same package replaces the earlier one.
     */
    public final Map<String, BaseAdInfo> pendingInfos = new HashMap<>();
    /**
     * Checked in installTask to decide whether the deeplink still needs launching.
     */
    public LocalAdStore adStore = new LocalAdStore(AppContext.getContext());
    /**
     * Records waiting for the next flush, keyed by record id; a duplicate id replaces the earlier
     * record.
     */
    public final Map<Long, AdDownloadRecord> scheduledTasks = new HashMap<>();
    /**
     * Bound to the main looper, so flushTasks and the start of every loop it triggers happen on
     * the UI thread.
     */
    public final MainHandler handler = new MainHandler(Looper.getMainLooper(), this);

    /**
     * Holds the manager weakly so pending messages do not keep it reachable.
     */
    public static class MainHandler extends Handler {
        public WeakReference<PopupAdManager> outerRef = null;
        public MainHandler(Looper looper, PopupAdManager activity) {
            super(looper);
            outerRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            if (null == outerRef) {
                return;
            }
            PopupAdManager adMgr = outerRef.get();
            if (null == adMgr) {
                return;
            }
            switch (message.what) {
                // 1001 is the flush message posted by schedulePopup; any other code is ignored.
                case 1001:
                    adMgr.flushTasks();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Null infos and infos without a package name are dropped.
     */
    public void addPendingInfo(BaseAdInfo info) {
        if (null == info) {
            return;
        }
        String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        pendingInfos.put(packageName, info);
    }

    public BaseAdInfo removePendingInfo(String packageName) {
        return pendingInfos.remove(packageName);
    }

    /**
     * 启动定时任务
     */
    public void startLoop() {
        // No callback, so this only starts the loop if it is not already running.
        runTaskLoop(null);
    }

    /**
     * The whole loop runs on the IO executor and blocks that thread with sleeps until the store is
     * empty.
     */
    public void runTaskLoop(final TaskCallback callback) {
        ThreadPools.IO_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // 任务开始回调
                if (callback != null) {
                    callback.onStart();
                }
                // 任务是否已启动
                if (running) {
                    // 任务完成回调
                    if (callback != null) {
                        callback.onComplete();
                    }
                    return;
                }
                // The check and the set are separate steps on the executor thread; a callback's
                // onStart always runs first, even when the loop is already active.
                running = true;

                // 开启任务循环，直至记录全部处理完毕
                while (true) {
                    // The only exit of the outer loop: it ends when AdRecordStore reports no
                    // records.
                    if (AdRecordStore.hasNoRecords()) {
                        // 无待处理记录，则退出
                        break;
                    }

                    // 判断是否暂停
                    if (paused) {
                        // 暂停状态等待300ms再循环
                        try {
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            String errorMsg = e.getMessage();
                            Logger.error(StringDecoder.decode(new byte[]{}, 44), errorMsg);
                        }
                        continue;
                    }

                    // 取第一条记录
                    final AdDownloadRecord record = AdRecordStore.getFirstRecord();
                    // A null first record while the store is not empty means unusable data, so the
                    // store is cleared and the next pass exits on the empty check.
                    if (record == null) {
                        // 无有效记录，清空数据
                        AdRecordStore.clearRecords();
                        continue;
                    }

                    // 判断是否可以展示
                    long currentTimeMillis = System.currentTimeMillis();
                    // Example: a record stamped at 1000 with install cache time 5000 can show at
                    // 4000 (diff 3000) if its package is installed, but not at 6000.
                    if (canShow(record, currentTimeMillis)) {
                        // Example: interval 10000, saved timestamp 95000, now 100000 gives diff
                        // 5000, so the thread sleeps 5000 ms before showing.
                        long exposedIntervalTime = record.getPopExposedIntervalTime();
                        long lastExposedTime = AdRecordStore.getSavedTimestamp();
                        long diff = currentTimeMillis - lastExposedTime;
                        // The check after the wait uses now plus the full interval, not the
                        // remaining part, so records near expiry are dropped rather than delayed.
                        if (diff < exposedIntervalTime) {
                            // 距上次展示未达到间隔时间
                            if (canShow(record, currentTimeMillis + exposedIntervalTime)) {
                                try {
                                    Thread.sleep(exposedIntervalTime - diff);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // 等待间隔后已不可展示，消耗该记录
                                AdRecordStore.removeRecord(record);
                                continue;
                            }
                        }

                        // 等待前台页面获得焦点
                        while (true) {
                            // Wait until a focused launch activity is present and isTaskReady
                            // passes, re-checking every 300 ms, or until a flush adds records.
                            if (popupShowing) {
                                // 有新记录加入，跳出等待
                                break;
                            }
                            Activity topActivity = ActivityHolder.getInstance().getLaunchActivity();
                            if (topActivity != null && topActivity.hasWindowFocus() && isTaskReady(record)) {
                                break;
                            }
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException e) {
                                String errorMsg = e.getMessage();
                                Logger.error(ByteStringDecoder.decode(new byte[]{},126), errorMsg);
                            }
                        }
                        // After a flush the record is not consumed; the loop restarts so the newly
                        // saved records are considered.
                        if (popupShowing) {
                            // 有新记录加入，重新开始循环
                            popupShowing = false;
                            continue;
                        } else {
                            // The focus wait may be long, so validity is checked again against the
                            // current time.
                            if (!canShow(record, System.currentTimeMillis())) {
                                AdRecordStore.removeRecord(record);
                                continue;
                            }
                        }
                        // 尝试展示弹窗
                        paused = true;
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showPopup(record, ActivatePopupStyleType.typeOf(record.getPopStyle()),
                                        System.currentTimeMillis());
                            }
                        });
                        continue;
                    }
                    // 不可展示，消耗该记录
                    AdRecordStore.removeRecord(record);
                }
                // Reached only after the store empties; callbacks get onComplete only at this
                // point or on the early return.
                running = false;
                // 任务完成回调
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }


    /**
     * onStart runs on the executor thread before the running check; onComplete runs when the loop
     * ends or at once if a loop was already running.
     */
    public interface TaskCallback {
        void onStart();
        void onComplete();
    }

    /**
     * Only infos with popup activation enabled are scheduled; the given timestamp becomes the
     * record's start time for the cache-time check.
     */
    public void schedulePopup(BaseAdInfo info, long timestamp) {
        if (info != null && info.isPopupActivate()) {
            long currentBtn = timestamp;
            final AdDownloadRecord taskRecord = AdDownloadRecord.createFromAdInfo(info, currentBtn);
            scheduledTasks.put(taskRecord.getId(), taskRecord);
            // Removing the pending message first debounces: several calls within 300 ms lead to
            // one flush.
            handler.removeMessages(1001);
            handler.sendEmptyMessageDelayed(1001, 300L);
        }
    }

    /**
     * Scene 0 needs the top activity to be the one where the download started; any other scene is
     * ready as soon as an activity has focus.
     */
    public final boolean isTaskReady(AdDownloadRecord rec) {
        if (rec.getPopScene() == 0) {
            return isSameActivity(rec);
        }
        return true;
    }

    /**
     * 判断是否同一activity
     */
    public final boolean isSameActivity(AdDownloadRecord rec) {
        // Compares full class names, so a null launch activity or a different activity fails.
        Activity topActivity = ActivityHolder.getInstance().getLaunchActivity();
        if (topActivity == null) {
            return false;
        }
        return TextUtils.equals(rec.getDownloadStartActivityClassName(),
                topActivity.getClass().getName());
    }


    /**
     * 遍历任务列表
     */
    public final void flushTasks() {
        // The onStart hook drains scheduledTasks before the loop checks running, so an active loop
        // still sees the new records through popupShowing.
        runTaskLoop(new TaskCallback() {
            @Override
            public void onStart() {
                // 存储可以显示的任务
                List<AdDownloadRecord> results = new ArrayList<>();
                // 遍历所有任务
                for (Map.Entry<Long, AdDownloadRecord> entry : scheduledTasks.entrySet()) {
                    // 获取任务信息
                    AdDownloadRecord task = entry.getValue();
                    if (task == null) {
                        continue;
                    }
                    results.add(task);
                }
                scheduledTasks.clear();
                // Only a non-empty batch interrupts the current wait.
                popupShowing = !results.isEmpty();
                AdRecordStore.saveRecords(results, true);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Showable means inside the install cache time and the package is installed on the device.
     */
    public final boolean canShow(AdDownloadRecord record, long timestamp) {
        if (isIntervalElapsed(record, timestamp)) {
            return false;
        }
        Context appContext = AppContext.getApplication();
        if (!DeviceInfo.isAppInstalled(appContext, record.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * 间隔时间校验
     */
    public final boolean isIntervalElapsed(AdDownloadRecord record, long now) {
        long timestamp = record.getTimestamp();
        long diff = now - timestamp;
        // True once at least the cache time has passed since the record's timestamp; a cache time
        // of 0 makes it true at once.
        return diff >= record.getInstallCacheTime();
    }

    /**
     * Runs on the main thread; time is the moment the popup was requested and is reported with
     * every event of this popup.
     */
    public final void showPopup(final AdDownloadRecord record,
                           final ActivatePopupStyleType style, final long time) {
        AnalyticsTracker.trackEvent(record.getUpId(), ByteStringDecoder.decode(new byte[]{},42),
                isSameActivity(record) ? StringDecoder.decode(new byte[]{},81):
                        ByteStringDecoder.decode(new byte[]{},203), time, "");
        // Any earlier popup is closed first, so at most one dialog is held at a time.
        dismissPopup();
        // The style enum builds the dialog view; the record's popStyle selected it in the loop.
        popupDialog = style.create();
        popupDialog.show(record, new PopupListener.Callback() {
            @Override
            public void onShown() {
                AnalyticsTracker.trackEvent(record.getUpId(), StringDecoder.decode(new byte[]{},244),
                        style == ActivatePopupStyleType.POPUP_A ? ByteStringDecoder.decode(new byte[]{},117)
                                : StringDecoder.decode(new byte[]{},202), time, "");
                // 删除当前弹窗记录
                ThreadPools.IO_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Removal happens once shown, on the IO executor, so the loop does not
                        // pick this record again.
                        AdRecordStore.removeRecord(record);
                        // 保存下次可展示的时间戳
                        AdRecordStore.saveTimestamp(System.currentTimeMillis() + record.getPopExposedTime());
                    }
                });
            }

            @Override
            public void onDismissed() {
                // Releasing paused lets the background loop continue with the next record.
                paused = false;
                popupDialog = null;
                AnalyticsTracker.trackEvent(record.getUpId(),StringDecoder.decode(new byte[]{},38),
                        StringDecoder.decode(new byte[]{},235), time, "");
                // 保存当前时间戳
                ThreadPools.IO_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The dismissal time overwrites the timestamp saved in onShown, so the
                        // exposure interval counts from here.
                        AdRecordStore.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View view) {
                AnalyticsTracker.trackEvent(record.getUpId(), StringDecoder.decode(new byte[]{},108),
                        ByteStringDecoder.decode(new byte[]{},5), time, "");
                // 点击打开
                PopupAdManager.this.dismissPopup();
                // Dismiss before launching so the popup does not stay over the opened app.
                PopupAdManager.this.installTask(record);
            }

            @Override
            public void onCancelClick(View view) {
                // 点击关闭
                PopupAdManager.this.dismissPopup();
            }
        });
    }

    /**
     * Any error during lookup or launch is logged and not rethrown.
     */
    public final void installTask(AdDownloadRecord record) {
        try {
            String uri = record.getDeeplink();
            String packageName = record.getPackageName();
            String info = record.getValidationInfo();
            // The deeplink is launched only when the local store has no matching entry for this
            // validation info, package and deeplink.
            boolean exist = adStore.containsRecord(info, packageName, uri);
            if (!exist) {
                IntentOpenerFactory.create().launch(AppContext.getApplication(), uri, packageName);
            }
        } catch (Throwable tr) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{},237),StringDecoder.decode(new byte[]{},217), tr);
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when no popup is held.
     */
    public final void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
    }

}
