package com.xiaomi.ad.common.device;

import android.content.Context;

// Gives the device identifier.
public abstract class DeviceIdProvider {

    public abstract String getDeviceId(Context context);
}
