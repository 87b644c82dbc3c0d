/*
 * Downloads a file through DownloadManager and reports its progress to a DownloadListener2.
 * startDownload first reuses a local file named from a hash of the URL if one exists. Otherwise it
 * enqueues a request and registers a DownloadObserver whose onChange re-queries the row for that
 * id. The observer maps each status to one of the notify helpers and unregisters itself once the
 * download succeeds or fails. The listener must be set before startDownload, because every notify
 * helper silently skips a null listener.
 */
package app.ad.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.ads.util.Logger;
import app.config.loader.HashUtil;
import app.ads.util.StorageUtils;
import app.ads.sdk.core.impl.util.file.FileUtils;
import app.ads.util.reflect.DeviceInfo;
import res.text.codec.core.lib.StringDecoder;
import res.text.codec.core.lib.StringTable;

/**
 * 应用下载任务，处理下载、安装及监听下载进展
 */
public class DownloadTask implements EmptyMarker {

    /**
     * Bound to the main looper, so DownloadObserver callbacks, and therefore all listener
     * notifications they trigger, arrive on the main thread.
     */
    public Handler mainHandler;
    public Context context;
    public DownloadManager downloadManager;
    /**
     * Starts as STATUS_PENDING and is overwritten with every status code queryStatus reads,
     * including codes the switch does not handle.
     */
    public int status;
    /**
     * Set by startDownload from enqueue; DownloadObserver keeps its own copy of the id.
     */
    public long downloadId;
    public DownloadListener2 listener;
    /**
     * Shared by the observer: the first RUNNING status sets it and fires onDownloadStart, and
     * success or failure clears it so a later download announces its start again.
     */
    public boolean installStarted;
    /**
     * Set either by useCachedFile or on success, and read by installApk, so installApk does
     * nothing useful before one of those paths has set a valid path.
     */
    public String filePath;

    public DownloadTask(Context context) {
        this.status = DownloadManager.STATUS_PENDING;
        // The application context is kept so the task does not hold an Activity alive while the
        // download runs.
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, 226));
        this.installStarted = false;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 设置下载监听器，在调用startDownload之前设置
     *
     * @param listener 下载监听器
     */
    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }

    /**
     * 检查本地文件是否已存在
     *
     * @param downloadUrl 下载地址
     * @return true-文件已存在，false-文件不存在
     */
    public final boolean useCachedFile(String downloadUrl) {
        // 根据URL的MD5生成文件名
        String md5FileName = HashUtil.hashHex(downloadUrl) + StringTable.lookup(new byte[]{}, 30);
        // The same hashed name always maps to the same path, so calling this twice for one URL
        // finds the file that the first download left.
        String localPath = StorageUtils.getOrCreateExternalDir(context);
        if (localPath != null) {
            filePath = localPath + StringTable.lookup(new byte[]{}, 91) + md5FileName;
            // A hit reports completion at once through onDownloadFinished, with no onDownloadStart
            // or progress calls before it.
            if (FileUtils.isValidPath(filePath)) {
                notifyFinished(filePath);
                return true;
            }
        }
        return false;
    }

    public void startDownload(String url, String title) {
        String localPath = StorageUtils.getOrCreateExternalDir(context);
        // A missing storage directory or an empty URL ends here with error code -100, the same
        // code notifyFailed uses.
        if (localPath == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onDownloadFailed(this, -100);
            }
            return;
        }

        // When the cached file exists the listener has already been told it is finished, and no
        // request or observer is created.
        if (useCachedFile(url)) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // An empty title falls back to the current time in milliseconds, so the notification is
        // never left without a name.
        request.setTitle(TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        String md5FileName = HashUtil.hashHex(url) + StringTable.lookup(new byte[]{}, 36);
        request.setDestinationInExternalFilesDir(context, StringTable.lookup(new byte[]{}, 95), md5FileName);

        // The returned id is the only key used afterwards to find this download's row.
        downloadId = downloadManager.enqueue(request);

        // 监听下载状态变化
        DownloadObserver observer = new DownloadObserver(downloadId, HashUtil.hashHex(url) + StringDecoder.decode(new byte[]{}, 185));
        // Descendant notifications are enabled, so onChange fires for changes under that URI, and
        // each change triggers a fresh query filtered by this id.
        context.getContentResolver().registerContentObserver(
                Uri.parse(StringTable.lookup(new byte[]{}, 35)),
                true,
                observer
        );
    }

    /**
     * DownloadManager 监听器
     */
    public class DownloadObserver extends ContentObserver {
        /**
         * Shadows the outer downloadId, so the resets to zero inside queryStatus change only this
         * observer's filter.
         */
        public long downloadId;
        public String fileName;

        public DownloadObserver(long downloadId, String fileName) {
            // Passing mainHandler makes onChange run on the main thread.
            super(mainHandler);
            this.downloadId = downloadId;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The changed URI is ignored; status is always re-read from the query for this id.
            queryStatus();
        }

        public final void queryStatus() {
            Cursor cursor = null;
            try {
                try {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    cursor = downloadManager.query(query);

                    // An empty cursor, for example once the row is gone, leaves status and the
                    // listener untouched.
                    if (cursor != null && cursor.moveToFirst()) {
                        long downloaded = cursor.getLong(cursor.getColumnIndex(StringTable.lookup(new byte[]{}, 103)));
                        long total = cursor.getLong(cursor.getColumnIndex(StringTable.lookup(new byte[]{}, 20)));
                        int statusCode = cursor.getInt(cursor.getColumnIndex(StringTable.lookup(new byte[]{}, 152)));
                        String statusStr = StringTable.lookup(new byte[]{}, 161);
                        Logger.printChunks(statusStr, StringDecoder.decode(new byte[]{}, 182), statusCode);
                        switch (statusCode) {

                            case DownloadManager.STATUS_PENDING:
                                break;

                            case DownloadManager.STATUS_PAUSED:
                                // A paused download is reported through onInstallReady.
                                notifyInstallStart();
                                break;

                            case DownloadManager.STATUS_RUNNING:
                                Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 131));
                                // The first RUNNING update only announces the start and breaks
                                // early, so progress begins with the second update.
                                if (!installStarted) {
                                    installStarted = true;
                                    notifyDownloadStart();
                                    break;
                                }
                                Logger.debugArgs(StringTable.lookup(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 219), downloaded, StringDecoder.decode(new byte[]{}, 210), total);
                                // A total that is unknown or zero skips progress, which avoids
                                // dividing by zero. Example: 512 of 2048 bytes gives 51200 / 2048
                                // = 25; the multiply is done in long, so large files do not
                                // overflow int.
                                if (total > 0) {
                                    int progress = (int) ((downloaded * 100) / total);
                                    notifyProgress(progress);
                                }
                                break;

                            case DownloadManager.STATUS_SUCCESSFUL:
                                installStarted = false;
                                // Resets this observer's id copy, not the task's downloadId.
                                downloadId = 0;
                                Logger.info(StringDecoder.decode(new byte[]{}, 57), StringTable.lookup(new byte[]{}, 65));
                                String cacheDir = StorageUtils.getOrCreateExternalDir(context);
                                if (cacheDir != null) {
                                    // The path is rebuilt from the storage directory and the
                                    // hashed name given to the observer, and the observer is then
                                    // unregistered so later changes cause no further callbacks.
                                    filePath = cacheDir + StringDecoder.decode(new byte[]{}, 18) + fileName;
                                    notifyFinished(filePath);
                                }
                                // 注销内容监听
                                context.getContentResolver().unregisterContentObserver(DownloadObserver.this);
                                break;

                            case DownloadManager.STATUS_FAILED:
                                installStarted = false;
                                downloadId = 0;
                                // Failure reports code -100 and unregisters the observer the same
                                // way success does.
                                notifyFailed();
                                context.getContentResolver().unregisterContentObserver(DownloadObserver.this);
                                break;
                        }

                        // Recorded after the switch, so the field reflects the latest code even
                        // for statuses that send no notification.
                        status = statusCode;
                    }
                } catch (Exception e) {
                    Logger.infoWithThrowable(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 68), e);
                }
            } catch (Throwable t) {
                // 异常抛出前关闭游标
                if (cursor != null) {
                    // This outer catch handles throwables the inner catch does not, such as
                    // Errors; it closes the cursor and then rethrows.
                    try {
                        cursor.close();
                    } catch (Exception closeException) {
                        Logger.infoWithThrowable(StringDecoder.decode(new byte[]{}, 185), StringTable.lookup(new byte[]{}, 85), closeException);
                    }
                }
                throw t;
            }
            // Normal path: the cursor is closed whether or not a status was handled, and a failure
            // to close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception closeException) {
                    Logger.infoWithThrowable(StringDecoder.decode(new byte[]{}, 59), StringTable.lookup(new byte[]{}, 228), closeException);
                }
            }
        }
    }

    /**
     * Each notify helper checks the listener for null, so callbacks that arrive with no listener
     * set are dropped.
     */
    public final void notifyDownloadStart() {
        if (listener != null) {
            listener.onDownloadStart(this);
        }
    }

    public final void notifyProgress(int percent) {
        if (listener != null) {
            listener.onProgress(this, percent);
        }
    }

    public final void notifyFinished(String path) {
        if (listener != null) {
            listener.onDownloadFinished(this, path);
        }
    }

    /**
     * Logs before notifying, so the failure is logged even when no listener is set.
     */
    public final void notifyFailed() {
        Logger.error(StringTable.lookup(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 91));
        if (listener != null) {
            listener.onDownloadFailed(this, -100);
        }
    }

    /**
     * Forwards to onInstallReady; the paused case in queryStatus is the one caller shown.
     */
    public final void notifyInstallStart() {
        if (listener != null) {
            listener.onInstallReady(this);
        }
    }

    /**
     * 安装下载好的APK
     */
    public void installApk() {
        // Nothing is installed unless filePath, set by a cache hit or a successful download,
        // passes the validity check.
        if (FileUtils.isValidPath(filePath)) {
            DeviceInfo.installApk(context, filePath);
        }
    }
}
