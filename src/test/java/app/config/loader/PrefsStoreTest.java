/*
 * Checks PrefsStore's static accessors, which take a store name, a key and a default: values
 * written under "level" and "user" read back, and an absent key returns the given default.
 */
package app.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.launch.entry.LaunchEntry;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    @Test
    public void valuesWrittenAreReadBackAfterTheApplicationSetsTheStoreUp() {
        // Confirms that Robolectric runs the app's LaunchEntry application, which the test name
        // says sets the store up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LaunchEntry);
        PrefsStore.putInt("level", "best", 7);
        PrefsStore.putString("user", "name", "ann");
        assertEquals(7, PrefsStore.getInt("level", "best", 0));
        assertEquals("ann", PrefsStore.getString("user", "name", ""));
        assertEquals(3L, PrefsStore.getLong("level", "missing", 3L));
    }
}
