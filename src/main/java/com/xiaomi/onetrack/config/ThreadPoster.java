/*
 * Queues tasks onto one lazily started HandlerThread and logs at debug level along the way. post
 * logs the calling thread's id, then calls ensureHandler and hands the Runnable to the shared
 * Handler, so posted tasks run one at a time in posting order. ensureHandler is public, so a
 * caller can start the thread before the first post.
 */
package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

public class ThreadPoster {
   private static Handler handler;
   private static final String logTag = StringDecoder.decode(new byte[]{}, 85);
   private static String threadName = ByteStringDecoder.decode(new byte[]{}, 46);

   public static void ensureHandler() {
      if (handler == null) {
         synchronized(ThreadPoster.class) {
            // The check is repeated under the class lock, so only the first of several concurrent
            // callers logs its thread id and creates the thread.
            if (handler == null) {
               StringBuilder message = new StringBuilder();
               message.append(ByteStringDecoder.decode(new byte[]{}, 129));
               message.append(Thread.currentThread().getId());
               Log.d(StringDecoder.decode(new byte[]{}, 243), message.toString());

               HandlerThread thread = new HandlerThread(threadName);
               thread.start();
               handler = new Handler(thread.getLooper());
            }
         }
      }
   }

   public static void post(Runnable runnable) {
      StringBuilder message = new StringBuilder();
      message.append(StringDecoder.decode(new byte[]{}, 117));
      message.append(Thread.currentThread().getId());
      Log.d(StringDecoder.decode(new byte[]{}, 11), message.toString());

      ensureHandler();
      handler.post(runnable);
   }
}
