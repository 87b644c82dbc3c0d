/*
 * Checks that XmlKeyValues, built from an XML string, returns a child element's text by name and
 * falls back to the default for an empty or absent element. Empty or malformed XML yields null,
 * and RemoteConfig.load also returns null when the app has nothing to read.
 */
package app.config.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XmlConfigTest {
    @Test
    public void xmlConfigAnswersItsKeysAndFallsBackToTheDefault() {
        XmlKeyValues config = XmlKeyValues.create("<config><channel>store</channel><level>3</level><empty/></config>");
        assertEquals("store", config.getValue("channel", "none"));
        assertEquals("3", config.getValue("level", "0"));
        // An empty element counts as missing and gives the default.
        assertEquals("none", config.getValue("empty", "none"));
        assertEquals("none", config.getValue("missing", "none"));
    }

    @Test
    public void brokenOrMissingConfigGivesNoConfig() {
        assertNull(XmlKeyValues.create(""));
        // The open element is never closed, so parsing fails and create returns null.
        assertNull(XmlKeyValues.create("<config><open></config>"));
        // nothing cached in the app's assets or files: no remote config
        assertNull(RemoteConfig.load(RuntimeEnvironment.getApplication()));
    }
}
