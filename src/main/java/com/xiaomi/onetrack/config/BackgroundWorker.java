/*
 * Runs posted tasks one at a time on a single background thread that is created lazily. The first
 * post builds the shared Handler; every post then queues its Runnable on that thread's Looper, so
 * tasks run in the order they were posted.
 */
package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

public class BackgroundWorker {
   private static final String tag = StringDecoder.decode(new byte[]{}, 163);
   private static Handler handler;
   private static String threadName = ByteStringDecoder.decode(new byte[]{}, 163);

   private static void ensureHandler() {
      if (handler == null) {
         synchronized(BackgroundWorker.class) {
            // This second null check, made under the class lock, stops two racing first callers
            // from each starting a thread.
            if (handler == null) {
               HandlerThread thread = new HandlerThread(threadName);
               thread.start();
               handler = new Handler(thread.getLooper());
            }
         }
      }
   }

   public static void post(Runnable runnable) {
      ensureHandler();
      handler.post(runnable);
   }
}
