/*
 * Downloads URLs into local files on a pool of four threads and reports each result through the
 * CacheWriter callbacks notifyLoaded and notifyFailed. write filters each request and queues a
 * DownloadTask. The task runs the HTTP request, streams the body to the target path and removes
 * the URL from the pending set. That set is read and changed by both the calling thread and the
 * pool threads, so it is synchronized.
 */
package app.cache;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.http2.HttpClient;
import app.net.http2.HttpResponse;
import app.ads.util.Logger;
import com.xiaomi.ad.common.io.StreamUtils;
import app.net.util.NetworkUtils;
import strings.encoded.runtime.text.decoder.SecondaryStringDecoder;
import strings.encoded.runtime.text.decoder.StringDecoder;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader extends CacheWriter {
    public static final int timeout = HttpClient.defaultTimeout * 3;

    public Context context;

    public ExecutorService executor = Executors.newFixedThreadPool(4);

    /**
     * Holds URLs that are queued or in flight. While a URL is in this set, write neither queues it
     * again nor reports it failed.
     */
    public Set<String> pending = Collections.synchronizedSet(new HashSet<>());

    public ImageDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void write(String url, String file, boolean forAdsServer) {
        // A request is queued only when its URL is not pending, the file path is non-empty and,
        // for ads-server requests, the device is on Wi-Fi. For example, an ads-server call on
        // mobile data drops to the else branch and is reported failed with code -1.
        if (!this.pending.contains(url) &&
                (!forAdsServer || NetworkUtils.isWifi(this.context)) &&
                !TextUtils.isEmpty(file)) {
            // The URL is marked pending before execute, so a second write for it that arrives
            // while the task runs is ignored.
            this.pending.add(url);
            this.executor.execute(new DownloadTask(url, file));
        } else if (!this.pending.contains(url)) {
            // not fetched: the cache lets go of the key and its file
            notifyFailed(url, -1);
        }
    }

    public class DownloadTask implements Runnable {
        public String path;

        public String url;

        public DownloadTask(String url, String path) {
            this.url = url;
            this.path = path;
        }

        @Override
        public void run() {
            HttpResponse response = (new HttpClient())
                    .executeRequest(HttpRequest.parse(this.url), timeout);
            // A null response and a non-success status both take this failure path. The three log
            // branches differ only in whether a status code and message are available.
            if (response == null || !response.isSuccessful()) {
                if (response == null) {
                    Logger.error(SecondaryStringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 114));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 105) + response
                            .getStatusCode() + SecondaryStringDecoder.decode(new byte[]{}, 80) + this.url);
                } else {
                    Logger.error(StringDecoder.decode(new byte[]{}, 40), SecondaryStringDecoder.decode(new byte[]{}, 242) + response
                            .getStatusCode() + SecondaryStringDecoder.decode(new byte[]{}, 27) + response
                            .getMessage() + SecondaryStringDecoder.decode(new byte[]{}, 74) + this.url);
                }
                // The URL is removed before notifyFailed, so a write for it made during the
                // callback is not ignored.
                ImageDownloader.this.pending.remove(this.url);
                ImageDownloader.this.notifyFailed(this.url, -1);
                return;
            }
            InputStream inputStream = response.getBody();
            if (inputStream != null) {
                FileOutputStream fos = null;
                try {
                    // On API 26 and later, java.nio.file copies the stream. Older devices copy it
                    // with a manual read and write loop.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Files.copy(inputStream, Paths.get(this.path), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        byte[] buf = new byte[8192];
                        int l = 0;
                        fos = new FileOutputStream(this.path);
                        while ((l = inputStream.read(buf, 0, 1024)) != -1)
                            fos.write(buf, 0, l);
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 213), SecondaryStringDecoder.decode(new byte[]{}, 1) + e.getMessage() + StringDecoder.decode(new byte[]{}, 85) + this.url);
                    // The finally block still runs after this return, closing both streams and
                    // removing the URL from pending.
                    ImageDownloader.this.notifyFailed(this.url, -1);
                    return;
                } finally {
                    StreamUtils.closeQuietly(fos);
                    StreamUtils.closeQuietly(inputStream);
                    if (ImageDownloader.this.pending != null && !ImageDownloader.this.pending.isEmpty())
                        ImageDownloader.this.pending.remove(this.url);
                }
            }
            // This is reached after a successful copy, once finally has closed the streams.
            ImageDownloader.this.notifyLoaded(this.url);
        }
    }
}
