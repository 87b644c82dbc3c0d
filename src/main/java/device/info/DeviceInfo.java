/*
 * A singleton whose model and OS version fields stay null until refresh copies them from Build.
 */
package device.info;

import android.os.Build;

// The device facts, read again on refresh().
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    public String model;
    public String osVersion;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void refresh() {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
    }
}
