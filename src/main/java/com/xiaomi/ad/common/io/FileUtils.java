/*
 * Writes strings or bytes to a file and reads a whole file back as a string, using the platform
 * default charset for both conversions. readString and writeBytes close their streams through
 * StreamUtils.closeQuietly. Failures are reported by a null or false result rather than an
 * exception.
 */
package com.xiaomi.ad.common.io;

import app.ads.util.Logger;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2;
import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

  public static boolean writeString(String str, File file) {
    if (str == null) {
      return false;
    }

    // A fixed suffix is appended before encoding, so readString on the same file returns the text
    // with that suffix.
    str += iIi1ii1i_2.ii1IiiI(new byte[] {} , 170);
    return writeBytes(str.getBytes(), file);
  }



  public static String readString(File file) {
    String result = null;
    if (file == null) {
      return null;
    }

    FileInputStream fos = null;
    try {
      fos = new FileInputStream(file);

      // The buffer is sized from available() and filled by a single read call.
      byte[] data = new byte[fos.available()];
      fos.read(data);
      result = new String(data);

    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      StreamUtils.closeQuietly(fos);
    }

    return result;
  }



  public static boolean writeBytes(byte[] data, File file) {

    if (data == null) {
      return false;
    }

    boolean ret = true;
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(file);
      fos.write(data);
      fos.flush();

    } catch (Exception e) {
      Logger.errorWithThrowable(iIi1ii1i_2.ii1IiiI(new byte[] {} , 74), ii1IiiI.ii1IiiI(new byte[] {} , 126), e);

      // Removes a partly written file so a failed write leaves no file behind.
      if (file.exists()) {
        file.delete();
      }

      ret = false;
    } finally {
      StreamUtils.closeQuietly(fos);
    }

    return ret;
  }

}
