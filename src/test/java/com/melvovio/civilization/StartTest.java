package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixrorix.sdk.core.PluginLoader;
import com.ixrorix.sdk.core.SDKCore;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final List<String> lua = Cocos2dxLuaJavaBridge.received;

    @Test
    public void startInitsTheSdkThenTheEventLibrary() throws Exception {
        // Holding the plugin loader keeps the SDK's init pending, as a slow plugin extraction would.
        synchronized (PluginLoader.getInstance()) {
            AppHost.launch();
            PlatformHelper.doLogin(1);
            PlatformHelper.checkSDKInitSuccess(2);
        }
        // Both answers are already in the list before the lock is released, so neither call waits
        // for init. "2 fail" is the bridge's "<function id> <value>" form for the id passed to
        // checkSDKInitSuccess.
        assertEquals(Arrays.asList("CallbackFromJave SDKInitwaitting|fail", "2 fail"), lua);

        AppHost.until(() -> SDKCore.get().isInitialized());
        PlatformHelper.checkSDKInitSuccess(3);
        // Index 2 because the two answers given during the pending init came first.
        assertEquals("3 success", lua.get(2));

        // The upload arrives from outside the test thread, so the test polls until the collector
        // has kept at least one item, and the first one must be app_start.
        AppHost.until(() -> !AppHost.collector.items().isEmpty());
        JsonObject item = AppHost.collector.items().get(0);
        assertEquals("track", item.get("type").getAsString());
        JsonObject event = item.getAsJsonObject("data");
        assertEquals("app_start", event.get("name").getAsString());
        JsonObject data = event.getAsJsonObject("data");
        assertTrue(data.get("is_first").getAsBoolean());
        assertTrue(data.get("is_first_day").getAsBoolean());
        // Only the presence of these fields is checked, since their values differ from one device
        // or run to the next.
        for (String field : new String[]{"$brand", "$app_uuid", "$device_id", "$timezone", "$session_uuid", "$package"}) {
            assertTrue(field, data.has(field));
        }
        assertEquals("com.melvovio.civilization", data.get("$package").getAsString());
    }
}
