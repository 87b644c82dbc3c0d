package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.ads.util.reflect.ReflectiveStringInvoker;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI;

/**
 * Provides the device identifier through a reflectively loaded implementation.
 */
public class DeviceInfo extends DeviceIdProvider {
  // Supported only when both system properties are set.
  public static boolean isSupported() {
    return !TextUtils.isEmpty(ReflectiveStringInvoker.invokeWithEmptyDefault(ii1IiiI.ii1IiiI(new byte[] {} , 117)))  && !TextUtils.isEmpty(ReflectiveStringInvoker.invokeWithEmptyDefault(ii1IiiI.ii1IiiI(new byte[] {} , 154)));
  }

  @Override
  public String getDeviceId(Context context) {
    return ReflectiveDeviceIdReader.getDeviceId(context);
  }
}
