/*
 * Relays download and install status broadcasts for one task to a single listener. onReceive keeps
 * only intents whose action equals a decoded constant and whose id extra equals taskId. It then
 * reads the status, progress and error-code extras on the IO thread pool and maps the status to
 * one notify method. Each notify method logs, then calls the listener only when one is set, so
 * listener callbacks run on a pool thread.
 */
package app.ad.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import lib.strings.codec.runtime.impl.StringDecoder;
import lib.strings.codec.runtime.impl.TextDecoder;

/**
 * 安装广播
 */
public class InstallReceiver extends BroadcastReceiver {
    /**
     * Matched with TextUtils.equals, so a null taskId accepts only broadcasts that carry no id
     * extra.
     */
    public String taskId;
    /**
     * Read on an IO pool thread inside onReceive's task; written by whichever thread calls
     * setListener or clearListener.
     */
    public DownloadListener2 listener;

    public InstallReceiver(String taskId) {
        this.taskId = taskId;
    }

    /**
     * The way to drop the listener, since setListener ignores null.
     */
    public void clearListener() {
        listener = null;
    }

    public final void notifyInstallSuccess() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 30), TextDecoder.decode(new byte[]{}, 10));
        if (listener != null) {
            listener.onInstallSuccess();
        }
    }

    public final void notifyInstallReady() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 179), TextDecoder.decode(new byte[]{}, 144));
        if (listener != null) {
            // Several callbacks here get null for their first argument, as this one does.
            listener.onInstallReady(null);
        }
    }


    public final void notifyProgress(int progress) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 14), TextDecoder.decode(new byte[]{}, 170));
        if (listener != null) {
            // The progress comes straight from the intent extra and is Integer.MIN_VALUE if the
            // broadcast lacked it.
            listener.onProgress(null, progress);
        }
    }

    public final void notifyDownloadStart() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 114));
        if (listener != null) {
            listener.onDownloadStart(null);
        }
    }

    public final void notifyDownloadFinished() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 121), TextDecoder.decode(new byte[]{}, 237));
        if (listener != null) {
            listener.onDownloadFinished(null, null);
        }
    }

    public final void notifyDownloadFailed(int code) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 5), TextDecoder.decode(new byte[]{}, 66));
        if (listener != null) {
            listener.onDownloadFailed(null, code);
        }
    }

    public void setListener(DownloadListener2 listener) {
        // A null argument keeps the current listener instead of clearing it.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public final void notifyInstallStart() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 6));
        if (listener != null) {
            listener.onInstallStart();
        }
    }

    public final void notifyCancel() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 250));
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void notifyStatusChange(int status) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 185));
        if (listener != null) {
            listener.onStatusChange(status);
        }
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Null intents and empty actions are dropped before the action is compared.
        if (intent == null || TextUtils.isEmpty(intent.getAction()))
            return;
        String action = intent.getAction();
        // Any action other than the decoded constant is ignored.
        if (!StringDecoder.decode(new byte[]{}, 58).equals(action)) {
            return;
        }
        String id = intent.getStringExtra(TextDecoder.decode(new byte[]{}, 150));
        // Broadcasts for other tasks stop here: with taskId "a", an intent whose id extra is "b"
        // is ignored.
        if (!TextUtils.equals(taskId, id))
            return;
        // The remaining work and every listener callback run on ThreadPools.IO, not the thread
        // that delivered the broadcast; the final intent is captured for the task.
        ThreadPools.IO.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra defaults to Integer.MIN_VALUE, which no case matches, so a
                // broadcast without a status does nothing.
                int taskStatus = intent.getIntExtra(TextDecoder.decode(new byte[]{}, 248), Integer.MIN_VALUE);
                int progress = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 132), Integer.MIN_VALUE);
                int errorCode = intent.getIntExtra(TextDecoder.decode(new byte[]{}, 230), Integer.MIN_VALUE);
                Object[] args = {};
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 94), args);
                switch (taskStatus) {
                    case 1:
                        notifyDownloadStart();
                        break;
                    case 3:
                        notifyInstallStart();
                        break;
                    case 2:
                        notifyDownloadFinished();
                        break;
                    case 4:
                        // an installed status also reports the install start, before its success
                        notifyInstallStart();
                        notifyInstallSuccess();
                        break;
                    case -2:
                        notifyDownloadFailed(errorCode);
                        break;
                    case -8:
                        notifyCancel();
                        break;
                    case -3:
                        // The error-code extra, not taskStatus, is passed to onStatusChange.
                        notifyStatusChange(errorCode);
                        break;
                    // For status 5 the error code picks the event: -2 reports progress, -3 reports
                    // install ready, and any other code is ignored.
                    case 5:
                        switch (errorCode) {
                            case -2:
                                notifyProgress(progress);
                                break;
                            case -3:
                                notifyInstallReady();
                                break;
                        }
                        break;
                }
            }
        });
    }

}
