/*
 * Downloads images by URL with OkHttp, shrinks and recompresses large ones, stores the bytes in an
 * app-private directory and hands bitmaps to callers. load() sends a URL whose saved file still
 * decodes to a DiskLoadTask on TaskExecutor. Otherwise it groups callers in callbacks, so one
 * request serves every caller of that URL. The network callback sizes the image with
 * calculateInSampleSize, writes it through compressAndSave or saveToDisk, and ends in
 * notifySuccess or notifyFailure. Those two run the grouped callbacks on the UI thread and then
 * drop the URL's entry.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import app.config.loader.HashUtil;
import app.config.loader.LogUtils;
import app.config.loader.UiThread;
import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;
import app.config.base.SingletonBase;
import app.config.executor.TaskExecutor;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class BitmapCache extends SingletonBase  {

    /**
     * Maps a URL to the absolute path of its saved file. LruCache counts each entry as 1 here, so
     * the 500 most recently used URLs are kept. The map lives only in memory, and prepareDir
     * treats an empty map as a sign that the files on disk are untracked.
     */
    public LruCache<String, String> filePaths = new LruCache<String, String>(500);
    /**
     * Holds the callers waiting on a download, keyed by URL. The key is added before the request
     * starts and is removed on the UI thread after notifySuccess or notifyFailure has run the set.
     * While the key exists, later load calls for that URL join the set instead of sending another
     * request.
     */
    public ConcurrentHashMap<String, Set<Callback>> callbacks = new ConcurrentHashMap<>();
    public OkHttpClient downloader = new OkHttpClient();


    @Deprecated
    public BitmapCache() {
    }


    public static BitmapCache getInstance() {
        return (BitmapCache) SingletonBase.getInstance(BitmapCache.class);
    }

    // 回调接口
    public interface Callback {
        /**
         * When delivered through notifySuccess, bitmap is a copy the receiver owns, because the
         * shared original is recycled after copying. Calls routed through notifySuccess,
         * notifyFailure or DeliverBitmapRunnable arrive on the UI thread. The direct onFailure
         * calls in loadFromDiskCache and DiskLoadTask run on the caller's thread.
         */
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String mess);
    }

    /**
     * Having a path is not enough: the file is fully decoded, so a missing, truncated or non-image
     * file counts as not cached and load downloads it again.
     */
    public final boolean isCached(String url) {
        // 检查本地缓存
        if (filePaths.get(url) != null) {
            return BitmapFactory.decodeFile(filePaths.get(url)) != null;
        }
        return false;
    }

    public final void removeCallbacks(String url) {
        callbacks.remove(url);
    }

    public void load(Context context, String url, Callback callback) {


        if (isCached(url)) {
            // 图片已经缓存，直接从磁盘缓存中读取
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 60) + url);
            loadFromDiskCache(url, callback);
        } else {
            // 图片未缓存，进行下载
            if (callbacks.containsKey(url)) {
                // 已经存在针对此url的请求，将回调添加到等待列表
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 102), ByteStringDecoder.decode(new byte[]{}, 177) + url);
                Set<Callback> calls = callbacks.get(url);
                if (calls == null) {
                    calls = new HashSet<>();
                }
                calls.add(callback);
            } else {
                try {
                    // 登记回调 (first, so that a failure below reaches it)
                    Set<Callback> calls = new HashSet<>();
                    calls.add(callback);
                    // Registering before building the request lets the catch below and both
                    // network callbacks reach this caller; notifySuccess and notifyFailure do
                    // nothing for a URL that is missing from callbacks.
                    callbacks.put(url, calls);
                    String encodedUrl = url;
                    // Only the text after the last separator is encoded. lastIndexOf returns -1
                    // when the separator is absent, so index is 0 and the URL is used unchanged.
                    // If the separator is at position 20, index is 21, the prefix keeps characters
                    // 0 to 20, and only the rest is checked by needsEncoding and passed to
                    // URLEncoder.
                    int index = encodedUrl.lastIndexOf(ByteStringDecoder.decode(new byte[]{}, 56)) + 1;
                    if (index > 0) {
                        String prefix = encodedUrl.substring(0, index);
                        String suffix = encodedUrl.substring(index);
                        if (needsEncoding(suffix)) {
                            suffix = URLEncoder.encode(suffix, StringDecoder.decode(new byte[]{}, 209));
                        }
                        encodedUrl = prefix + suffix;
                    }

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.get();
                    requestBuilder.url(encodedUrl);
                    Request request = requestBuilder.build();
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 67), ByteStringDecoder.decode(new byte[]{}, 228) + url);
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 68) + encodedUrl);

                    // 开始异步请求
                    downloader.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // 请求失败
                            notifyFailure(url, StringDecoder.decode(new byte[]{}, 48) + e.getMessage());
                        }

                        // Runs on an OkHttp thread, so the decoding, the file writes and the
                        // blocking Glide wait below all stay off the UI thread.
                        @Override
                        public void onResponse(Call call, Response response) {
                            try {

                                // 请求成功，获取响应数据
                                byte[] responseData = response.body().bytes();


                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // The bounds-only decode fills outWidth and outHeight without
                                // allocating pixels; for bytes that are not an image, both are -1.
                                options.inJustDecodeBounds = true;
                                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(responseData);
                                BitmapFactory.decodeStream(byteArrayInputStream, null, options);
                                byteArrayInputStream.close();

                                // 按每 80KB 一档估算数据量，并按 256K 像素上限计算采样率
                                int desiredSampleSize = (responseData.length / (80 * 1024)) - 1;
                                // Passing minSideLength -1 leaves only the 256K-pixel cap.
                                // Example: 2048×1536 = 3,145,728 pixels, divided by 262,144 gives
                                // 12, sqrt is about 3.46, ceil gives 4, which is already a power
                                // of two, so inSampleSize is 4. Bounds of -1×-1 give a product of
                                // 1 and a sample size of 1.
                                int calculateInSampleSize = calculateInSampleSize(options, -1, 256 * 1024);
                                options.inSampleSize = calculateInSampleSize;
                                if (calculateInSampleSize > 1) {
                                    // With sampling, the byte count is first divided by the square
                                    // of the sample size. Example: 400 KB gives 409,600 / 81,920 =
                                    // 5, minus 1 = 4 unsampled. With inSampleSize 4 it gives
                                    // 409,600 / 16 / 81,920 = 0, minus 1 = -1.
                                    desiredSampleSize = responseData.length / (options.inSampleSize * options.inSampleSize) / (80 * 1024) - 1;
                                }


                                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 69), ByteStringDecoder.decode(new byte[]{}, 167) + (formatByteCount(responseData.length)));
                                if (desiredSampleSize > 1) {
                                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 57) + options.inSampleSize);
                                }

                                // 重新将图片解码为 Bitmap
                                options.inJustDecodeBounds = false;

                                // The resize path is taken when the image exceeds the pixel cap
                                // or, at sample size 1, when the response is at least 81,920 bytes
                                // (desiredSampleSize ≥ 0). Smaller images within the cap keep
                                // their original bytes and are saved unchanged.
                                if (calculateInSampleSize >= 2 || desiredSampleSize >= 0) {
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(responseData);
                                    Bitmap resizeBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                    inputStream.close();
                                    if (resizeBitmap != null) {
                                        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 141), ByteStringDecoder.decode(new byte[]{}, 29));
                                        // compressAndSave writes the recompressed form to disk and
                                        // records its path. resizeBitmap is what gets delivered,
                                        // and notifySuccess copies it for each caller before
                                        // recycling it.
                                        compressAndSave(context, 90, url, resizeBitmap);
                                        if (resizeBitmap != null) {
                                            notifySuccess(url, resizeBitmap);
                                            return;
                                        }
                                    }
                                    notifyFailure(url, ByteStringDecoder.decode(new byte[]{}, 180));
                                    return;
                                } else {
                                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 236));
                                    saveToDisk(context, url, responseData);
                                }


                                // If saveToDisk failed and filePaths has no entry for url, new
                                // File(null) below throws NullPointerException, and the outer
                                // catch reports a failure.
                                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 39), ByteStringDecoder.decode(new byte[]{}, 142) + filePaths.get(url));
                                // 检查已保存的文件，再从响应数据解码并回调
                                File file = new File(filePaths.get(url));
                                LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 145), file.exists() + StringDecoder.decode(new byte[]{}, 11) + filePaths.get(url) + StringDecoder.decode(new byte[]{}, 40) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(filePaths.get(url)) == null) {
                                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 53));
                                    decodeBitmap(responseData);
                                }


                                ByteArrayInputStream inputStream = new ByteArrayInputStream(responseData);
                                // Delivery uses a fresh full-size decode of responseData, whatever
                                // the check of the saved file found. This branch only sees images
                                // within the pixel cap and under 81,920 bytes.
                                Bitmap diskBitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();

                                if (diskBitmap != null) {
                                    // 响应数据解码成功，回调成功
                                    notifySuccess(url, diskBitmap);
                                    return;
                                }


                                // 解码失败，使用 Glide 再次尝试加载
                                Future<Bitmap> future = Glide.with(context)
                                        .asBitmap()
                                        .load(url)
                                        .submit();

                                // Glide loads the original url, not encodedUrl. future.get()
                                // blocks this OkHttp thread until Glide finishes, and any
                                // exception leaves glideBitmap null, so the failure below is sent.
                                Bitmap glideBitmap = null;
                                try {
                                    glideBitmap = future.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (glideBitmap != null) {
                                    // 使用 Glide 成功获取到图片，回调成功
                                    notifySuccess(url, glideBitmap);
                                    return;
                                }

                                // 获取图片失败，回调失败
                                notifyFailure(url, ByteStringDecoder.decode(new byte[]{}, 180));

                            } catch (Throwable e) {
                                // Catching Throwable also covers errors such as OutOfMemoryError
                                // during decoding, so waiting callers still get onFailure.
                                e.printStackTrace();
                                notifyFailure(url, StringDecoder.decode(new byte[]{}, 195) + e.getMessage());
                            }
                        }
                    });
                } catch (Throwable e) {
                    // 图片下载失败
                    notifyFailure(url, ByteStringDecoder.decode(new byte[]{}, 75) + e.getMessage());
                }
            }
        }
    }

    /**
     * Rounds calculateSampleSize up. While the value is at most 8 it goes to the next power of two
     * (3 → 4, 5 → 8); above 8 it goes to a multiple of 8 (9 → 16, 17 → 24). An initial value of 0
     * or 1 gives 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps width×height/factor² within maxNumOfPixels.
     * upperBound is the largest factor that keeps both sides at least minSideLength, or 128 when
     * minSideLength is -1. If the two conflict, the pixel limit wins. Example: 1000×800 with
     * maxNumOfPixels 100,000 gives ceil(sqrt(8)) = 3; adding minSideLength 100 gives upperBound
     * min(10, 8) = 8, which is returned. Every call in this document passes minSideLength -1, so
     * the result is lowerBound.
     */
    public static int calculateSampleSize(
            BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static String formatByteCount(long byteCount) {
        return formatFileSize(byteCount);
    }

    /**
     * The unit is chosen by binary thresholds (below 1024, below 1024², below 1024³, otherwise
     * gigabyte scale), and the value is divided by that unit before df formats it. Example: 1,536
     * bytes falls in the second range and is formatted from 1536 / 1024 = 1.5. Zero returns its
     * own fixed text.
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat(ByteStringDecoder.decode(new byte[]{}, 201));
        String fileSizeString = "";

        if (size == 0) {
            return ByteStringDecoder.decode(new byte[]{}, 65);
        }

        if (size < 1024) {
            fileSizeString = df.format((double) size) + ByteStringDecoder.decode(new byte[]{}, 33);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + ByteStringDecoder.decode(new byte[]{}, 250);
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + ByteStringDecoder.decode(new byte[]{}, 240);
        } else {
            fileSizeString = df.format((double) size / 1073741824) + StringDecoder.decode(new byte[]{}, 60);
        }
        return fileSizeString;
    }


    // 判断文件名部分是否需要进行 URL 编码
    public boolean needsEncoding(String input) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 112));
        java.util.regex.Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap bitmap) {
        // 压缩图片并保存
        ByteArrayOutputStream compressedStream = null;
        try {
            compressedStream = new ByteArrayOutputStream();
            // Bitmaps without alpha become JPEG and shrink by lowering quality. Bitmaps with alpha
            // stay PNG and can only shrink by resampling.
            if (!bitmap.hasAlpha()) {
                // 如果图片没有透明度通道，使用 JPEG 格式压缩
                LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 197), ByteStringDecoder.decode(new byte[]{}, 164));
                // 质量为 90 时先压缩一次，之后大于 80KB 且质量高于 5 时每次降低 5 重新压缩
                for (; compressedStream.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90; quality -= 5) {
                    // 重新设置压缩流
                    compressedStream.reset();
                    // The stream starts empty, so the first pass runs only because quality is 90;
                    // any other starting quality writes nothing here. While the output stays above
                    // 81,920 bytes, quality steps 90, 85, 80 and so on down to 10. After the pass
                    // at 10, quality becomes 5 and the loop stops.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, compressedStream);

                }
            } else {
                // 图片有透明度通道，使用 PNG 格式压缩
                LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 173), ByteStringDecoder.decode(new byte[]{}, 189));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, compressedStream);
                if (compressedStream.toByteArray().length > 80 * 1024) {

                    // 超过 80KB 时按像素数缩小后重新压缩
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 65) + formatFileSize(compressedStream.toByteArray().length));
                    // 创建一个用于BitmapFactory解码选项的实例
                    BitmapFactory.Options options = new BitmapFactory.Options();

                    // 首先只解码图片的宽高信息而不加载整个图片数据
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(compressedStream.toByteArray()), null, options);

                    // 计算适当的缩放比例
                    options.inSampleSize = calculateInSampleSize(options, -1, 65536);

                    // 解码图片数据
                    options.inJustDecodeBounds = false;
                    // RGB_565 has no alpha, so the re-decoded image loses its transparency before
                    // the second PNG compression. With the 65,536-pixel cap, 1024×1024 gives
                    // sqrt(16) = 4 and is decoded at 256×256.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(compressedStream.toByteArray()), null, options);

                    compressedStream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, compressedStream);
                }


            }
            byte[] compressedData = compressedStream.toByteArray();
            // 保存压缩后的图片
            saveToDisk(context, url, compressedData);
            compressedStream.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Nothing is posted when no caller is registered for url. Each callback receives its own
     * mutable RGB_565 copy, since the source is recycled after the loop. A failed copy turns into
     * onFailure for that callback only.
     */
    public final void notifySuccess(final String url, final Bitmap bitmap) {
        if (callbacks.containsKey(url)) {
            // 执行回调
            UiThread.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    Set<Callback> calls = callbacks.get(url);

                    if (calls != null && calls.size() > 0) {
                        Iterator<Callback> iterator = calls.iterator();
                        while (iterator.hasNext()) {
                            Callback cb = iterator.next();
                            try {
                                Bitmap result = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (result != null) {
                                    cb.onSuccess(url, result);
                                } else {
                                    cb.onFailure(url, StringDecoder.decode(new byte[]{}, 254));

                                }
                            } catch (Exception e) {
                                cb.onFailure(url, ByteStringDecoder.decode(new byte[]{}, 34));
                            }
                        }
                        // 清空回调
                        calls.clear();
                        if (null != bitmap) {
                            if (!bitmap.isRecycled()) {
                                // The caller hands over ownership of bitmap here: it is recycled
                                // on the UI thread once every copy is made and must not be used
                                // afterward.
                                bitmap.recycle();
                            }
                        }



                    }

                    // 移除该 url 的回调记录
                    removeCallbacks(url);
                }
            });
        }
    }

    /**
     * load calls this right after isCached, so from load the else branch is reached only if the
     * entry disappeared in between. That failure is delivered on the calling thread, not the UI
     * thread.
     */
    public final void loadFromDiskCache(String url, Callback callback) {
        if (filePaths != null && filePaths.get(url) != null) {
            TaskExecutor.getInstance().post(new DiskLoadTask(this, url, callback));
        } else {
            callback.onFailure(url, ByteStringDecoder.decode(new byte[]{}, 49));
        }
    }

    /**
     * Posted to the UI thread like notifySuccess. Each registered callback gets the same message,
     * then the URL is removed so a later load sends a new request.
     */
    public final void notifyFailure(final String url,final String mess) {
        if (callbacks.containsKey(url)) {
            // 执行回调
            UiThread.getHandler().post(new Runnable() {
                @Override
                public void run() {

                    Set<Callback> calls = callbacks.get(url);

                    if (calls != null && calls.size() > 0) {
                        Iterator<Callback> iterator = calls.iterator();
                        while (iterator.hasNext()) {
                            Callback cb = iterator.next();
                            cb.onFailure(url, mess);
                        }
                        // 清空回调
                        calls.clear();


                    }

                    // 移除该 url 的回调记录

                    removeCallbacks(url);
                }
            });
        }
    }


    public static Bitmap decodeBitmap(byte[] responseData) {
        // 图片从内存中读取
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(responseData);
        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<>(
                BitmapFactory.decodeStream(inputStream, null, options));
        Bitmap bitmap = bitmapSoftReference.get();

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * getDir with mode 0 (Context.MODE_PRIVATE) gives the app-private directory, and prepareDir
     * runs before every write, so it can delete earlier files. The file name is
     * HashUtil.hashString(url), so saving a URL again overwrites its file. The path is recorded
     * only after write and close succeed; on IOException the error is only logged, and filePaths
     * keeps any earlier entry.
     */
    public final void saveToDisk(Context context, String url, byte[] responseData) {

        File dir = context.getDir(ByteStringDecoder.decode(new byte[]{}, 136), 0);
        prepareDir(dir);
        try {
            File file = new File(dir.getAbsolutePath(), HashUtil.hashString(url));
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 11) + file.getAbsolutePath());
            FileOutputStream outputStream = new FileOutputStream(file);
            // 将图片数据写入本地磁盘文件
            outputStream.write(responseData);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 2) + formatFileSize(file.length()));
            outputStream.flush();
            outputStream.close();
            // 记录文件路径
            filePaths.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 32), ByteStringDecoder.decode(new byte[]{}, 42) + e.getMessage());
        }


    }

    /**
     * 检测需要放置文件的目录。如果不存在，则创建；
     * 如果缓存记录为空，则清空目录中的文件
     *
     * @param path 要放置文件的路径
     */

    public final void prepareDir(File path) {

        if (!path.exists()) {
            path.mkdirs();
        } else {
            // An empty filePaths means no URL points into the directory, as on the first save
            // after the process starts. The files already there can then no longer be found and
            // are deleted; failed deletions are ignored.
            if (filePaths.size() == 0) {
                File[] fs = path.listFiles();
                if (fs != null) {
                    if (fs.length > 0) {
                        for (File f : fs) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }
}
