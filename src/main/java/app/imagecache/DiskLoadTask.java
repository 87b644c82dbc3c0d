/*
 * Reads a URL's cached file for BitmapCache.loadFromDiskCache, which posts the task to
 * TaskExecutor. doWork looks up the path in the shared filePaths map and decodes the file at full
 * size. On success it posts a DeliverBitmapRunnable to the UI thread. Failures call the callback's
 * onFailure directly on the thread running doWork.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.config.loader.LogUtils;
import app.config.loader.UiThread;
import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;
import app.task.Task;

import java.io.File;

public class DiskLoadTask extends Task {
    public final BitmapCache bitmapCache;
    public final String url;
    public final BitmapCache.Callback callback;

    public DiskLoadTask(BitmapCache bitmapCache, String url,
                     BitmapCache.Callback callback) {
        this.bitmapCache = bitmapCache;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        if (new File(bitmapCache.filePaths.get(url)).exists()) {
            try {
                // 从磁盘文件解码图片
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 218), ByteStringDecoder.decode(new byte[]{}, 92) + bitmapCache.filePaths.get(url));
                Bitmap diskBitmap = BitmapFactory.decodeFile(bitmapCache.filePaths.get(url));
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 152), ByteStringDecoder.decode(new byte[]{}, 151) + (diskBitmap == null));

                // A null decode makes the getByteCount call in this log throw, so that case ends
                // in the catch block's onFailure and never reaches the null check below.
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 245),
                        StringDecoder.decode(new byte[]{}, 16) + diskBitmap.getByteCount() +
                                StringDecoder.decode(new byte[]{}, 236) + BitmapCache.formatByteCount(diskBitmap.getByteCount())
                );
                if (diskBitmap != null) {
                    // 图片缓存命中，回调成功

                    UiThread.getHandler().post(new DeliverBitmapRunnable(this, diskBitmap));
                }
            } catch (Throwable e) {
                callback.onFailure(url, StringDecoder.decode(new byte[]{}, 123));
                e.printStackTrace();
            }
        } else {
            callback.onFailure(url, StringDecoder.decode(new byte[]{}, 245));
        }
    }


}
