/*
 * Schedules file downloads as WorkManager jobs and routes their progress back to per-task
 * listeners. submit records the request's per-URL flags and fills in a default name, then
 * enqueueTask works out the target file, derives a task id from the URL, stores the request under
 * that id and enqueues a unique DownloadWorker job named and tagged with the id. Progress events
 * arrive through EventBus on the main thread and are forwarded to the listener added for the
 * matching id. cancel(url) finds the id by URL and clears the task from WorkManager and from all
 * four maps.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.download.core.base.notify.NotificationHelper;
import app.config.loader.LogUtils;
import app.config.loader.PrefsStore;
import app.strings.codec.base.decode.ByteStringDecoder;
import app.strings.codec.base.decode.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskManager {
    /**
     * Single shared instance; getInstance keeps whatever context was passed on the first call and
     * ignores later ones.
     */
    public static TaskManager instance;
    public Context context;
    public HashMap<Long, TaskRequest> requests;
    public HashMap<String, Boolean> allowMobile;
    public HashMap<String, Boolean> showNotification;
    public HashMap<Long, TaskListener> listeners;

    /**
     * Registers with the default EventBus so onMessageEvent receives ProgressEvents; each direct
     * construction adds another subscriber.
     */
    public TaskManager(Context context) {
        this.context = context;
        requests = new HashMap<>();
        allowMobile = new HashMap<>();
        showNotification = new HashMap<>();
        listeners = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        return instance;
    }

    /**
     * The id should be the one returned by submit; a later call for the same id replaces the
     * earlier listener.
     */
    public void addListener(long id, TaskListener listener) {
        this.listeners.put(id, listener);
    }

    /**
     * Returns 0 for a null request, otherwise the id from enqueueTask; allowMobile is filled from
     * getFolder, which returns the wifiOnly flag.
     */
    public long submit(TaskRequest request) {
        long id = 0L;
        if (request != null) {
            String url = TaskRequest.getUrl(request);
            allowMobile.put(url, TaskRequest.getFolder(request));
            showNotification.put(url, TaskRequest.isNotify(request));
            // A missing name becomes the current time in milliseconds as a string.
            if (TextUtils.isEmpty(TaskRequest.getName(request))) {
                request.setName(String.valueOf(System.currentTimeMillis()));
            }
            id = enqueueTask(request);
        }
        return id;
    }

    public final long enqueueTask(TaskRequest request) {
        String name = TaskRequest.getName(request);
        String wifiOnly = TaskRequest.getWifiOnly(request);
        String url = TaskRequest.getUrl(request);
        String filename = "";
        // filename stays empty unless the URL contains the first decoded marker; it is then the
        // text after the last occurrence of the second decoded string, or the whole URL if that is
        // absent, since lastIndexOf gives -1 and -1 + 1 is 0.
        int index = url.indexOf(ByteStringDecoder.decode(new byte[]{}, 133));
        if (index != -1) {
            filename = url.substring(url.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, 179)) + 1);
        }
        // replaceAll treats the decoded pattern as a regular expression and removes every match.
        if (filename.contains(StringDecoder.decode(new byte[]{}, 200))) {
            filename = filename.replaceAll(StringDecoder.decode(new byte[]{}, 95), "");
        }
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 7) + filename);
        File file;
        // getWifiOnly returns the folder path; an empty folder sends the file to buildCacheDir
        // instead.
        if (!TextUtils.isEmpty(wifiOnly)) {
            file = new File(wifiOnly, filename);
        } else {
            file = new File(buildCacheDir(context), filename);
        }
        // The parent directory is created before the worker writes; the mkdirs result is not
        // checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // The task id is derived from the URL bytes and truncated to int range
        long id = (int) NotificationHelper.getInstance(context).createId(url.getBytes());

        // Because the id comes from the URL bytes, submitting the same URL again yields the same
        // id, so the old work is cancelled and its request entry replaced.
        if (requests.containsKey(id)) {
            cancelTask(id);
        }
        requests.put(id, request);
        String path = file.getPath();
        // DownloadWorker reads these values back by the same decoded keys, so a key changed here
        // must change there too.
        final Data inputData = new Data.Builder()
                .putString(StringDecoder.decode(new byte[]{}, 175), url)
                .putString(ByteStringDecoder.decode(new byte[]{}, 190), path)
                .putLong(ByteStringDecoder.decode(new byte[]{}, 118), id)
                .putBoolean(StringDecoder.decode(new byte[]{}, 91), TaskRequest.isNotify(request))
                .putInt(ByteStringDecoder.decode(new byte[]{}, 238), TaskRequest.getPriority(request))
                .putInt(ByteStringDecoder.decode(new byte[]{}, 33), TaskRequest.getMaxRetries(request))
                .putBoolean(StringDecoder.decode(new byte[]{}, 112), TaskRequest.getFolder(request))
                .putString(ByteStringDecoder.decode(new byte[]{}, 7), name)
                .putString(StringDecoder.decode(new byte[]{}, 84), TaskRequest.getTag(request))
                .build();
        // Tagging with the id lets cancelTask and cancel stop the job through cancelAllWorkByTag.
        final OneTimeWorkRequest downData = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(inputData)
                .build();
        // With ExistingWorkPolicy.KEEP, an unfinished unique work of the same name stays and this
        // request is dropped.
        WorkManager.getInstance(this.context)
                .enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, downData);
        // Stores the most recent task id as a string in preferences.
        PrefsStore.putString(ByteStringDecoder.decode(new byte[]{}, 188),
                StringDecoder.decode(new byte[]{}, 22), String.valueOf(id));
        return id;
    }

    /**
     * Prefers the external cache directory and falls back to internal cache when
     * getExternalCacheDir returns null, then appends a decoded suffix.
     */
    public final String buildCacheDir(Context context) {
        StringBuilder sb = new StringBuilder();
        File file = context.getExternalCacheDir();
        sb.append(file == null ? context.getCacheDir().getPath() : file.getPath());
        sb.append(ByteStringDecoder.decode(new byte[]{}, 119));
        return sb.toString();
    }

    /**
     * Removes only the listener; the request and per-URL flag entries stay, and enqueueTask
     * overwrites the request right after.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (this.listeners != null && this.listeners.containsKey(id)) {
            this.listeners.remove(id);
        }
    }

    /**
     * 取消下载任务
     *
     * @param url 任务的下载地址
     */
    public void cancel(String url) {
        // Scans the requests for the first whose URL equals the argument; if none matches, id
        // stays 0 and the tag "0" is cancelled.
        try {
            long id = 0L;
            if (requests != null) {
                Iterator<Long> iterator = requests.keySet().iterator();
                String u;
                while (iterator.hasNext()) {
                    long key = iterator.next();
                    u = TaskRequest.getUrl(requests.get(key));
                    if (!TextUtils.isEmpty(u) && url.equals(u)) {
                        id = key;
                        break;
                    }
                }
            }
            if (showNotification != null && showNotification.containsKey(url)) {
                // The stored flag always comes from a primitive boolean, so unboxing it here
                // cannot hit null.
                boolean isNotify = showNotification.get(url);
                if (isNotify) {
                    NotificationHelper.getInstance(context).cancelNotification(url);
                }
            }
            // An IllegalArgumentException thrown anywhere in these steps is swallowed, so cancel
            // returns without reporting it.
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
            if (this.listeners != null && this.listeners.containsKey(id)) {
                this.listeners.remove(id);
            }
            if (this.requests != null && this.requests.containsKey(id)) {
                this.requests.remove(id);
            }
            if (this.allowMobile != null && this.allowMobile.containsKey(url)) {
                this.allowMobile.remove(url);
            }
            if (this.showNotification != null && this.showNotification.containsKey(url)) {
                this.showNotification.remove(url);
            }
        } catch (IllegalArgumentException e) {
        }
    }


    /**
     * Delivered on the main thread; events whose id has no listener are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ProgressEvent event) {
        if (event != null) {
            TaskListener listener = this.listeners.get(event.getId());
            if (listener != null) {
                listener.onProgress(event);
            }
        }
    }

    /**
     * Callback for one task's progress, added with addListener under the task id.
     */
    public interface TaskListener {
        void onProgress(ProgressEvent event);
    }

    /**
     * Chainable request settings; defaults are priority 1, maxRetries 1, an empty folder (meaning
     * the cache directory) and an empty tag.
     */
    public static class TaskRequest {
        public String name;
        public int priority = 1;
        public boolean wifiOnly;
        public String folder = "";
        public boolean notify;
        public int maxRetries = 1;
        public String tag = "";
        public String url;

        public TaskRequest(String url) {
            this.url = url;
        }

        public static String getName(TaskRequest request) {
            return request.name;
        }

        public static int getPriority(TaskRequest request) {
            return request.priority;
        }

        public static String getTag(TaskRequest request) {
            return request.tag;
        }

        public static int getMaxRetries(TaskRequest request) {
            return request.maxRetries;
        }

        public static String getUrl(TaskRequest request) {
            return request.url;
        }

        /**
         * Returns the wifiOnly flag, which goes both into allowMobile and into the worker's input
         * data.
         */
        public static boolean getFolder(TaskRequest request) {
            return request.wifiOnly;
        }

        public static boolean isNotify(TaskRequest request) {
            return request.notify;
        }

        /**
         * Returns the folder path, not a flag.
         */
        public static String getWifiOnly(TaskRequest request) {
            return request.folder;
        }

        public TaskRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskRequest setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * folder has no setter, so downloads go to the cache directory unless the public field is
         * assigned directly.
         */
        public TaskRequest setWifiOnly(boolean isAllowMobileRequest) {
            this.wifiOnly = isAllowMobileRequest;
            return this;
        }

        public TaskRequest setNotify(boolean showNotification) {
            this.notify = showNotification;
            return this;
        }

        public TaskRequest setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public TaskRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }
    }

}
