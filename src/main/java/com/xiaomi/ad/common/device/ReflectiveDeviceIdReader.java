/*
 * Loads a device-id implementation class by reflection once, when this class initializes, and
 * exposes its id method through getDeviceId. The static block fills the shared implClass,
 * implInstance and idMethod fields. getDeviceId passes idMethod to invokeIdMethod, which calls it
 * on implInstance with the caller's Context. A failure while loading is logged and leaves the
 * fields not yet assigned as null, so lookups return null instead of throwing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import app.ads.util.Logger;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2;
import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI;

import java.lang.reflect.Method;

public class ReflectiveDeviceIdReader {

  public static Class<?> implClass;
  public static Object implInstance;
  public static Method idMethod;

  // Loads the implementation class and resolves its methods by name.
  static {
    String implClassName = ii1IiiI.ii1IiiI(new byte[] {} , 66);
    try {
      implClass = Class.forName(implClassName);
      implInstance = implClass.newInstance();
      // If this lookup throws, control jumps to the catch before idMethod is assigned, so
      // getDeviceId later returns null.
      implClass.getMethod(iIi1ii1i_2.ii1IiiI(new byte[] {} , 244), Context.class);
      idMethod = implClass.getMethod(iIi1ii1i_2.ii1IiiI(new byte[] {} , 231), Context.class);
      implClass.getMethod(iIi1ii1i_2.ii1IiiI(new byte[] {} , 109), Context.class);
      implClass.getMethod(iIi1ii1i_2.ii1IiiI(new byte[] {} , 216), Context.class);
    } catch (Exception ex) {
      Logger.errorWithThrowable(iIi1ii1i_2.ii1IiiI(new byte[] {} , 90), iIi1ii1i_2.ii1IiiI(new byte[] {} , 179), ex);
    }
  }

  public static String getDeviceId(Context context) {
    return invokeIdMethod(context, idMethod);
  }

  public static String invokeIdMethod(Context context, Method method) {
    if (implInstance != null && method != null) {
      try {
        Object result = method.invoke(implInstance, context);
        // A non-String result throws ClassCastException, which the catch below logs before the
        // method returns null.
        if (result != null) return (String) result;
      } catch (Exception ex) {
        Logger.errorWithThrowable(iIi1ii1i_2.ii1IiiI(new byte[] {} , 172), ii1IiiI.ii1IiiI(new byte[] {} , 177), ex);
      }
    }
    return null;

  }
}
