/*
 * Holds one cached config row; RecordQueryTask fills it from a database cursor. Every field is
 * public and mutable, and toString only builds a readable dump of all five fields.
 */
package com.xiaomi.onetrack.database;

import stringguard.runtime.text.codec.impl.StringDecoder;
import stringguard.runtime.text.codec.impl.ByteStringDecoder;

import org.json.JSONObject;

public class CacheRecord {
   public String key;
   /**
    * This is not read from a column; it is derived from extras through ConfigManager.readPercent.
    */
   public long expireTime;
   public long timestamp;
   public String value;
   /**
    * Parsed from the row's JSON column, and left null when that column is empty.
    */
   public JSONObject extras;

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(ByteStringDecoder.decode(new byte[]{}, 245));
      builder.append(this.key);
      builder.append('\'');
      builder.append(StringDecoder.decode(new byte[]{}, 140));
      builder.append(this.expireTime);
      builder.append(ByteStringDecoder.decode(new byte[]{}, 116));
      builder.append(this.timestamp);
      builder.append(StringDecoder.decode(new byte[]{}, 90));
      builder.append(this.value);
      builder.append('\'');
      builder.append(ByteStringDecoder.decode(new byte[]{}, 37));
      builder.append(this.extras);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
   }
}
