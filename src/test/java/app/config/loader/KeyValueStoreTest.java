/*
 * Writes int, long, boolean and string values through KeyValueStore, the string through its MMKV
 * handle. It then initializes MMKV again as a restart would. Each value is read back with a
 * default, and a key that was never written returns its default.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {
    @Test
    public void valuesStoredAfterTheApplicationStartsAreKeptAcrossARestart() {
        KeyValueStore.putInt("launches", 4);
        // The value exceeds the int range, which checks that it is kept as a 64-bit long.
        KeyValueStore.putLong("first", 123456789012L);
        KeyValueStore.putBoolean("agreed", true);
        // Written through the MMKV handle, yet read back through KeyValueStore.getString, so both
        // use the same store.
        KeyValueStore.getMMKV().putString("deviceId", "d-1");

        // the store is set up again the way the Application does on the next start
        MMKV.initialize(RuntimeEnvironment.getApplication());
        assertEquals(4, KeyValueStore.getInt("launches", 0));
        assertEquals(123456789012L, KeyValueStore.getLong("first", 0));
        assertTrue(KeyValueStore.getBoolean("agreed", false));
        assertEquals("d-1", KeyValueStore.getString("deviceId", ""));
        assertEquals("none", KeyValueStore.getString("other", "none"));
    }
}
