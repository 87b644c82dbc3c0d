/*
 * A WorkManager worker that reads a URL, file path, id, notify flag, retry count and title from
 * its input data, then tries the download up to the retry count. download streams the body to the
 * file, posting a ProgressEvent each time the whole percent changes and a final one with the path.
 * If every attempt fails, the notification is cancelled and a ProgressEvent with percent -1
 * carries the last error.
 */
package app.download.task;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.download.core.base.notify.NotificationHelper;
import app.strings.codec.base.decode.ByteStringDecoder;
import app.strings.codec.base.decode.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

// Downloads the task's URL to its path and posts its progress as ProgressEvent (read under TaskManager's keys).
public class DownloadWorker extends Worker {
    private static final OkHttpClient client = new OkHttpClient();

    public DownloadWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Data in = getInputData();
        String url = in.getString(StringDecoder.decode(new byte[]{}, 175));
        String path = in.getString(ByteStringDecoder.decode(new byte[]{}, 190));
        long id = in.getLong(ByteStringDecoder.decode(new byte[]{}, 118), 0L);
        boolean notify = in.getBoolean(StringDecoder.decode(new byte[]{}, 91), false);
        int maxRetries = in.getInt(ByteStringDecoder.decode(new byte[]{}, 33), 1);
        String name = in.getString(ByteStringDecoder.decode(new byte[]{}, 7));
        String error = null;
        // At least one attempt is made even when the count is 0 or negative. A stopped worker
        // makes no further attempts, and each attempt overwrites the file from the start.
        for (int attempt = 0; attempt < Math.max(1, maxRetries) && !isStopped(); attempt++) {
            // Passing null instead of the title is how download knows not to show notifications.
            error = download(url, path, id, notify ? name : null);
            if (error == null) {
                return Result.success();
            }
        }
        if (notify) {
            NotificationHelper.getInstance(getApplicationContext()).cancelNotification(url);
        }
        EventBus.getDefault().post(new ProgressEvent(id, -1, error));
        return Result.failure();
    }

    // returns null when the file is complete, else the reason it is not
    String download(String url, String path, long id, String notifyTitle) {
        File file = new File(path);
        long start = System.currentTimeMillis();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return "HTTP " + response.code();
            }
            // contentLength is -1 when the server sends no length. Total is then not positive, the
            // percent stays 0, and only one in-loop event is posted.
            int total = (int) response.body().contentLength();
            int done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
                for (int n; (n = is.read(buffer)) != -1; ) {
                    if (isStopped()) {
                        // Returning here still closes both streams and the response through
                        // try-with-resources.
                        return "cancelled";
                    }
                    os.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100L / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Bytes per second since the request started, with at least 1 ms to avoid
                        // dividing by zero: 4,000,000 bytes after 2,000 ms gives 2,000,000.
                        long speed = done * 1000L / Math.max(1, System.currentTimeMillis() - start);
                        EventBus.getDefault().post(new ProgressEvent(id, percent, total, speed));
                        if (notifyTitle != null) {
                            NotificationHelper.getInstance(getApplicationContext()).showProgress(url, notifyTitle, percent);
                        }
                    }
                }
            }
            // Brings the notification to 100, and so ends its ongoing state, when the loop never
            // reported 100, as with an unknown length.
            if (notifyTitle != null && lastPercent != 100) {
                NotificationHelper.getInstance(getApplicationContext()).showProgress(url, notifyTitle, 100);
            }
            EventBus.getDefault().post(new ProgressEvent(id, 100, done, file.getPath()));
            return null;
        } catch (Exception e) {
            // Any exception, including network and file errors, becomes the failure text.
            return String.valueOf(e);
        }
    }
}
