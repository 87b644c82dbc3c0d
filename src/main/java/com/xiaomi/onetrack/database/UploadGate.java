/*
 * Holds static upload gating state. getInterval reads a delay from RemoteConfig's interval list,
 * getRetryInterval clamps an index into a fixed table, and a paused flag is read and written under
 * the class lock. isUploadAllowed lets uploads through only when both ids from the config2
 * ConfigManager are non-empty and the switch for this tag is not disabled.
 */
package com.xiaomi.onetrack.database;

import android.text.TextUtils;

import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SwitchUtil;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

public class UploadGate {
   private static volatile boolean active = true;
   private static volatile boolean paused = false;
   private static String tag = StringDecoder.decode(new byte[]{}, 206);

   public static boolean checkStatus() {
      return NetworkUtils.isNetworkConnected();
   }

   /**
    * In debug mode this returns 0, so there is no wait. Otherwise it reads entry index + 1; for
    * example, index 0 reads entry 1. A missing, null or non-Integer entry leaves the 60000 ms
    * default.
    */
   public static int getInterval(int index) {
      if (Logger.debugMode) {
         Logger.log(tag, StringDecoder.decode(new byte[]{}, 214));
         return 0;
      } else {
         int interval = 60000;

         try {
            interval = (Integer)RemoteConfig.getIntervals().get(index + 1);
         } catch (Exception e) {
            // keep the default interval
         }

         StringBuilder message = new StringBuilder();
         message.append(ByteStringDecoder.decode(new byte[]{}, 111));
         message.append(interval);
         Logger.log(tag, message.toString());
         return interval;
      }
   }

   // Wait before the n-th retry of a stored tracking URL.
   private static final int[] RETRY_INTERVALS = {60000, 300000, 1800000};

   public static int getRetryInterval(int index) {
      // The index is clamped into range: -3 gives 60000, 1 gives 300000, and 7 gives 1800000.
      return RETRY_INTERVALS[Math.min(Math.max(index, 0), RETRY_INTERVALS.length - 1)];
   }

   public static synchronized boolean getPaused() {
      return paused;
   }

   public static boolean isUploadAllowed() {
      boolean allowed;
      try {
         String[] ids = com.xiaomi.onetrack.config2.ConfigManager.getInstance().getIds();
         boolean hasIds;
         // An ids array with fewer than two entries throws here; the exception is caught below and
         // uploads are denied.
         if (!TextUtils.isEmpty(ids[0]) && !TextUtils.isEmpty(ids[1])) {
            hasIds = true;
         } else {
            hasIds = false;
         }

         boolean disabled = SwitchUtil.isDisabled(tag);
         allowed = false;
         if (hasIds && !disabled) {
            allowed = true;
         }

         return allowed;
      } catch (Exception e) {
         // Any failure, including a null ids array, denies the upload.
         allowed = false;
         Logger.log(tag, StringDecoder.decode(new byte[]{}, 160), e);
      }

      return allowed;
   }

   public static synchronized void setPaused(boolean value) {
      paused = value;
   }
}
