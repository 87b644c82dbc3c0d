/*
 * Posts one download progress notification per URL, keyed by the URL's CRC32, so showProgress
 * updates and cancelNotification removes the same entry. The single instance holds the application
 * context and, on API 26 and up, creates the low-importance "download" channel.
 */
package app.download.core.base.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Notification;
import android.content.Context;
import android.os.Build;

import java.util.zip.CRC32;

// The download notifications, one per URL.
public class NotificationHelper {
    private static NotificationHelper instance;
    private final Context context;
    private final NotificationManager manager;

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 notifications need a channel, and showProgress builds with this channel
            // id. Older versions use the builder without one.
            manager.createNotificationChannel(new NotificationChannel("download", "Download", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public long createId(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }

    public void showProgress(String url, String title, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, "download") : new Notification.Builder(context);
        // The notification stays ongoing, and so cannot be swiped away, while the percent is below
        // 100.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
                .setProgress(100, percent, false).setOngoing(percent < 100);
        // The CRC32 value runs from 0 to 2^32−1, and the int cast wraps the upper half to negative
        // ids. The same URL still always maps to the same id.
        manager.notify((int) createId(url.getBytes()), builder.build());
    }

    public void cancelNotification(String url) {
        manager.cancel((int) createId(url.getBytes()));
    }
}
