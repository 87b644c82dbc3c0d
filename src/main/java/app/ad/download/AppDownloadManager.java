/*
 * Keeps one download task per ad info object in a single shared manager, creating the task on the
 * first request and calling its start method again on later requests until installation has begun.
 * A caller's listener is wrapped so that each callback is logged. Download start, progress,
 * failure, finish and install-ready events are then forwarded to it, while the remaining callbacks
 * are only logged.
 */
package app.ad.download;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ads.util.Logger;

import codec.strings.StringDecoder;
import codec.strings.StringUnpacker;

import java.util.HashMap;
import java.util.Map;

public class AppDownloadManager<T extends BaseAdInfo> {
    /**
     * Tasks are looked up by the ad info object, so two infos that are equal under their equals
     * and hashCode share one task.
     */
    public Map<T,DownloadTask> tasks = new HashMap<>();

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    public volatile static AppDownloadManager instance;

    public static AppDownloadManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (AppDownloadManager.class) {
                if (instance == null) {
                    instance = new AppDownloadManager<BaseAdInfo>();
                }
            }
        }
        return instance;
    }

    public DownloadTask download(Context context, T info, DownloadListener2 listener){
        // A null listener stays null, so the new task gets no listener at all rather than a
        // logging wrapper around nothing.
        DownloadListener2 listener2 = listener != null ? new LoggingDownloadListener(listener) : null;

        DownloadTask task = tasks.get(info);
        if(task == null) {
            task = new DownloadTask(context);

            // The listener is attached only when the task is created, so a different listener
            // passed for an existing info is dropped.
            if(listener2 != null) {task.setListener(listener2);}
            tasks.put(info, task);
        }
        // Calling twice before installation starts calls startDownload twice on the same task.
        if(!task.installStarted) {
            task.startDownload(info.getActionUrl(), info.getPackageName());
        }

        return task;

    }

    /**
     * Logs each callback and forwards the download events to the wrapped listener.
     */
    public static class LoggingDownloadListener implements DownloadListener2 {

        /**
         * Must be non-null, because the forwarding callbacks call it without a check.
         */
        public DownloadListener2 delegate;

        public LoggingDownloadListener(DownloadListener2 delegate) {
            this.delegate = delegate;
        }



        @Override
        public void onDownloadStart(DownloadTask task) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 227));
            delegate.onDownloadStart(task);
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 85));
            delegate.onProgress(task, progress);
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int resultCode) {
            Logger.debugArgs(StringUnpacker.decode(new byte[]{}, 103));
            delegate.onDownloadFailed(task, resultCode);
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String saveAsPath) {
            Logger.debugArgs(StringUnpacker.decode(new byte[]{}, 135));
            delegate.onDownloadFinished(task, saveAsPath);
        }

        @Override
        public void onInstallReady(DownloadTask task) {
            Logger.debug(StringUnpacker.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 136));
            delegate.onInstallReady(task);
        }

        /**
         * This callback is not forwarded to the delegate.
         */
        @Override
        public void onInstallStart() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 69));
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(StringUnpacker.decode(new byte[]{}, 53), StringUnpacker.decode(new byte[]{}, 148));
        }

        @Override
        public void onCancel() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringUnpacker.decode(new byte[]{}, 217));
        }

        @Override
        public void onStatusChange(int status) {
            // The numeric status is appended to the decoded prefix and logged at error level.
            String msg = StringDecoder.decode(new byte[]{}, 138) + status;
            Logger.error(StringDecoder.decode(new byte[]{}, 235), msg);
        }
    }
}
