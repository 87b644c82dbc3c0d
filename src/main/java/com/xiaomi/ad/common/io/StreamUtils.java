/*
 * Byte-stream helpers that drain an InputStream into an array, render bytes as lowercase hex, and
 * close streams while ignoring errors.
 */
package com.xiaomi.ad.common.io;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

  public static byte[] readBytes(InputStream in) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    byte[] buffer = new byte[8 * 1024];
    int count = 0;

    try {
      // Reads 8 KiB chunks until read returns -1 or 0. The input stream is closed whether or not
      // this succeeds, and an error yields null.
      while ((count = in.read(buffer, 0, buffer.length)) > 0) {
        bos.write(buffer, 0, count);
      }
      return bos.toByteArray();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      closeQuietly(in);
      closeQuietly(bos);
    }

    return null;
  }


  public static String toHexString(byte[] arr) {
    if (arr == null) {
      return "";
    }

    StringBuilder result = new StringBuilder();
    for (byte b : arr) {
      // Masking maps a signed byte to 0..255, so -1 becomes 255 and prints as ff. Single-digit
      // values such as 10, which prints as a, are padded to two characters.
      String hs = Integer.toHexString(b & 0xFF);
      while (hs.length() < 2) {
        hs = iIi1ii1i_2.ii1IiiI(new byte[] { (byte)50 } , 2) + hs;
      }
      result.append(hs);
    }

    return result.toString();
  }



  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception e) {
      }
    }
  }

}
