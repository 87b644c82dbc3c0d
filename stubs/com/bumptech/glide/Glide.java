// Stand-in for Glide (an AAR with its own resources): loads a URL and decodes it into a Bitmap or a view on a worker, or a drawable into a view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class Glide {

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asBitmap() {
        return this;
    }

    public Request load(String url) {
        return new Request(url);
    }

    public ResourceRequest load(int resourceId) {
        return new ResourceRequest(resourceId);
    }

    public static class ResourceRequest {
        private final int resourceId;

        ResourceRequest(int resourceId) {
            this.resourceId = resourceId;
        }

        public void into(ImageView view) {
            view.setImageResource(resourceId);
        }
    }

    public static class Request {
        private final String url;

        private int placeholder;
        private int error;
        private boolean centerCrop;

        Request(String url) {
            this.url = url;
        }

        public Request centerCrop() {
            centerCrop = true;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        /** Decodes the file path or URL on a worker and sets the image on the main thread. */
        public void into(final ImageView view) {
            if (centerCrop) {
                // Real Glide applies a CenterCrop transformation to the decoded bitmap; this stub
                // only sets the view's scale type.
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            view.setImageResource(placeholder);
            // Unlike Glide, there is no memory or disk cache, and an earlier load into the same
            // view is not cancelled. Each call starts its own thread, so a slower earlier load can
            // overwrite a later one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    try (InputStream in = url.startsWith("/") ? new java.io.FileInputStream(url) : new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (Exception ignored) {
                    }
                    final Bitmap loaded = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (loaded != null) {
                                view.setImageBitmap(loaded);
                            } else {
                                view.setImageResource(error);
                            }
                        }
                    });
                }
            }).start();
        }

        public Future<Bitmap> submit() {
            FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
                @Override
                public Bitmap call() throws Exception {
                    try (InputStream in = new URL(url).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    }
                }
            });
            new Thread(task).start();
            return task;
        }
    }
}
