/*
 * Calls EventPayload's two builders with a local and an international Configuration, checks the
 * JSON each returns and records when the IEventHook is consulted. asked keeps every event name the
 * hook is asked about, and the hook always answers true.
 */
package com.xiaomi.onetrack.event2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRequest;
import com.xiaomi.onetrack.util.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventJsonTest {
    private final List<String> asked = new ArrayList<>();
    private final OneTrack.IEventHook hook = new OneTrack.IEventHook() {
        @Override
        public boolean isRecommendEvent(String eventName) {
            asked.add(eventName);
            return true;
        }
    };
    private final ProfileInfo profile = new ProfileInfo(new JSONObject());

    @Test
    public void everyHeaderKeyIsHiddenSoTheLastValueWrittenIsAllThatIsLeft() throws Exception {
        Configuration local = new Configuration("app", "ad-app", "plugin", "store", null, false);
        // With the last two flags false, true, the builder returns without asking the hook.
        JSONObject json = EventPayload.buildEventJson("open", local, hook, profile, false, true);
        assertEquals("{\"\":false}", json.toString());
        assertTrue(asked.isEmpty());

        Configuration international = new Configuration("app", "ad-app", "plugin", "", OneTrack.Mode.APP, true);
        // With flags true, false the hook is still not asked. With false, false it is asked with
        // the event name, as the "buy" call shows.
        json = EventPayload.buildEventJson("open", international, hook, profile, true, false);
        assertEquals("{\"\":true}", json.toString());
        assertTrue(asked.isEmpty());
        EventPayload.buildEventJson("buy", international, hook, profile, false, false);
        assertEquals("buy", asked.get(0));

        // Building from an EventRequest asks the hook about the request's own name, "pay".
        EventRequest request = new EventRequest("pay", "app", "1.0", "1", "", 5L);
        json = EventPayload.buildEventJsonFromRequest(request, international, hook, profile, false, false);
        assertEquals("{\"\":\"\"}", json.toString());
        assertEquals("pay", asked.get(1));
    }
}
