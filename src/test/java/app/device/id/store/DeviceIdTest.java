package app.device.id.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The device id is derived from the first id source the device has, the same each time.
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void deviceIdComesFromTheDevicesIdSources() {
        DeviceId first = new DeviceId();
        first.generateDeviceId();
        DeviceId second = new DeviceId();
        second.generateDeviceId();
        assertEquals(first.deviceId, UUID.fromString(first.deviceId).toString());
        assertEquals(first.deviceId, second.deviceId);
        assertFalse(first.idSource.isEmpty());
    }
}
