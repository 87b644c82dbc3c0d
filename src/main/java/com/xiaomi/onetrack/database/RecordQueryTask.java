/*
 * Looks up one cached record by key as a Callable, so it can be handed to an executor and its
 * result read from a Future. queryRecord runs one query on the ConfigManager's database and copies
 * the first matching row into a CacheRecord. It returns null when no row matches or when an
 * Exception is raised while querying or parsing. The cursor is closed on the normal path and
 * before any rethrow.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable {
   public final ConfigManager helper;
   public final String key;

   public RecordQueryTask(ConfigManager helper, String key) {
      this.helper = helper;
      this.key = key;
   }

   public CacheRecord queryRecord() throws Exception {
      Cursor cursor = null;
      CacheRecord result = null;
      boolean failed = false;

      try {
         try {
            String selection = StringDecoder.decode(new byte[]{}, 135);
            cursor = ConfigManager.getDbHelper(this.helper).getWritableDatabase().query(ByteStringDecoder.decode(new byte[]{}, 92), (String[])null, selection, new String[]{this.key}, (String)null, (String)null, (String)null);
            int keyIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 75));
            int extrasIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 255));
            int valueIndex = cursor.getColumnIndex(ByteStringDecoder.decode(new byte[]{}, 181));
            int timestampIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 45));
            // Only the first row is read; any further rows with the same key are ignored.
            if (cursor.moveToNext()) {
               CacheRecord record = new CacheRecord();
               record.key = cursor.getString(keyIndex);
               String extrasJson = cursor.getString(extrasIndex);
               // A null or empty extras column leaves extras null instead of failing the JSON
               // parse.
               if (!TextUtils.isEmpty(extrasJson)) {
                  record.extras = new JSONObject(extrasJson);
               }

               // This must come after the extras assignment, because expireTime is computed from
               // the parsed extras.
               record.expireTime = ConfigManager.readPercent(record.extras);
               record.value = cursor.getString(valueIndex);
               record.timestamp = cursor.getLong(timestampIndex);
               result = record;
            }
         } catch (Exception e) {
            failed = true;
            Logger.log(StringDecoder.decode(new byte[]{}, 181), e.getMessage());
         }
      } catch (Throwable t) {
         if (cursor != null) {
            try {
               cursor.close();
            } catch (Exception closeError) {
               Logger.log(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 129));
            }
         }

         throw t;
      }

      // A failure while closing is only logged; it does not change the returned record.
      if (cursor != null) {
         try {
            cursor.close();
         } catch (Exception e) {
            // each outcome (failed, found, not found) logs its own close failure message
            if (failed) {
               Logger.log(ByteStringDecoder.decode(new byte[]{}, 161), ByteStringDecoder.decode(new byte[]{}, 128));
            } else if (result != null) {
               Logger.log(ByteStringDecoder.decode(new byte[]{}, 122), ByteStringDecoder.decode(new byte[]{}, 124));
            } else {
               Logger.log(ByteStringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 48));
            }
         }
      }

      return result;
   }

   @Override
   public Object call() throws Exception {
      return this.queryRecord();
   }
}
