/*
 * Tests the event library in three ways: user profile calls and public data going out in the next
 * upload batch, the formatting of GMT offsets, and a text file round trip through FileUtil with
 * multibyte characters. The first test starts the app so that batches reach the host's event
 * collector. It then selects the uploaded items by type to check their account id and data.
 */
package com.zenvono.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenvono.event.helper.DeviceHelper;
import com.zenvono.event.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class EventCoreTest {

    @Test
    public void userCallsAndPublicDataGoOutInTheNextBatch() throws Exception {
        AppHost.start();
        HashMap<String, Object> set = new HashMap<>();
        set.put("vip", 3);
        HashMap<String, Integer> add = new HashMap<>();
        add.put("gold", 5);
        HashMap<String, Object> once = new HashMap<>();
        once.put("first_server", "s1");

        // The channel public data is set before userSet and removed before userAdd. So user_set
        // should carry it and user_add should not, as checked below.
        EventCore.addOrUpdatePublicData("channel", "c1");
        EventCore.userSet("r1", set);
        EventCore.removePublicData("channel");
        EventCore.userAdd("r1", add);
        EventCore.userOnce("r1", once);
        EventCore.userUnset("r1", "vip");
        EventCore.userDel("r1");
        // ignored: no id, no properties, no keys
        EventCore.userSet(null, set);
        EventCore.userAdd("r1", new HashMap<String, Integer>());
        EventCore.userUnset("r1");

        // Moves the main looper's clock on 10 s so that work it has scheduled for later can run.
        // The test then waits until the user_del item has reached the collector.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppHost.until(() -> !ofType("user_del").isEmpty());
        // Each type appears exactly once, which also shows that the three ignored calls above
        // added nothing.
        for (String type : new String[]{"user_set", "user_add", "user_once", "user_unset", "user_del"}) {
            assertEquals(type, 1, ofType(type).size());
            assertEquals("r1", ofType(type).get(0).get("account_id").getAsString());
        }
        JsonObject userSet = ofType("user_set").get(0).getAsJsonObject("data");
        assertEquals(3, userSet.get("vip").getAsInt());
        assertEquals("c1", userSet.get("channel").getAsString());
        JsonObject userAdd = ofType("user_add").get(0).getAsJsonObject("data");
        assertEquals(5, userAdd.get("gold").getAsInt());
        assertFalse(userAdd.has("channel"));
        // Device fields such as $device_id are still present after the channel public data was
        // removed.
        assertTrue(userAdd.has("$device_id"));
        assertEquals("s1", ofType("user_once").get(0).getAsJsonObject("data").get("first_server").getAsString());
        // The data of user_unset is the bare array of key names, not an object.
        assertEquals("[\"vip\"]", ofType("user_unset").get(0).get("data").toString());
    }

    @Test
    public void timezoneOffsetsKeepTheirSignAndMinutes() {
        DeviceHelper helper = new DeviceHelper(null);
        // 8 * 3600000 ms is +8 h, -19800000 ms is -5 h 30 min, and 20700000 ms is +5 h 45 min.
        // With both flags true the result has the GMT prefix and a colon; with both false it has
        // neither.
        assertEquals("GMT+08:00", helper.createGmtOffsetString(true, true, 8 * 3600000));
        assertEquals("GMT-05:30", helper.createGmtOffsetString(true, true, -19800000));
        assertEquals("+0545", helper.createGmtOffsetString(false, false, 20700000));
    }

    @Test
    public void fileTextKeepsCharactersSplitAcrossChunks() throws Exception {
        File file = File.createTempFile("text", ".txt");
        // 400 copies of a character that takes three bytes in UTF-8 make 1200 bytes. A chunked
        // read whose size is not a multiple of three therefore cuts some character in two, and the
        // round trip must still match.
        String text = String.join("", Collections.nCopies(400, "文"));
        FileUtil.saveText(file, text);
        assertEquals(text, FileUtil.fileText(file));
    }

    /** The event data of each uploaded item of that type. */
    private static List<JsonObject> ofType(String type) {
        // Collected items have the form {type, data: {account_id, data, ...}}, and this helper
        // returns the outer data. Because collector.items() returns a copy, each call works on a
        // snapshot of what has arrived so far.
        return AppHost.collector.items().stream()
                .filter(item -> item.get("type").getAsString().equals(type))
                .map(item -> item.getAsJsonObject("data"))
                .collect(Collectors.toList());
    }
}
