/*
 * Checks that a pushed game event reaches the collector AppHost runs once the delayed flush has
 * fired, with its name, account id and properties in place.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import host.AppHost;

public class GameEventTest extends AppCase {

    @Test
    public void pushEventReachesTheCollectorAfterTheNextFlush() throws Exception {
        // Has no eventName, so, like the malformed text next, it produces no counted item.
        PlatformHelper.PushEvent("{\"accountId\":\"r1\",\"level\":\"2\"}");
        PlatformHelper.PushEvent("not json");
        // rangersEvent adds no track item here either, since only the level_up event is counted
        // below.
        PlatformHelper.rangersEvent("{\"eventName\":\"rangers\",\"level\":3}");
        PlatformHelper.PushEvent("{\"eventName\":\"level_up\",\"accountId\":\"r1\",\"level\":\"3\",\"stars\":2}");

        // Advances the main looper ten seconds so the queued upload is due; until then waits for
        // the upload to land.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.until(() -> games().size() > 0);
        List<JsonObject> games = games();
        assertEquals(1, games.size());
        JsonObject event = games.get(0).getAsJsonObject("data");
        assertEquals("level_up", event.get("name").getAsString());
        assertEquals("r1", event.get("account_id").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        assertEquals("3", data.get("level").getAsString());
        // getString hands on a number as its text
        assertEquals("2", data.get("stars").getAsString());
        assertTrue(data.has("$brand"));
    }

    /** The tracked events other than app_start. */
    private static List<JsonObject> games() {
        // Keeps track items and drops app_start, so only events pushed by the test remain.
        return AppHost.collector.items().stream()
                .filter(item -> item.get("type").getAsString().equals("track"))
                .filter(item -> !item.getAsJsonObject("data").get("name").getAsString().equals("app_start"))
                .collect(Collectors.toList());
    }
}
