/*
 * Hands a bitmap decoded by DiskLoadTask to that task's callback once posted to the UI thread's
 * handler, printing anything the callback throws.
 */
package app.imagecache;

import android.graphics.Bitmap;

public class DeliverBitmapRunnable implements Runnable {

    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public DeliverBitmapRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {

        try {
            task.callback.onSuccess(task.url,bitmap);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
