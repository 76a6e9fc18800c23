/*
 * Drives the SDK the way a game would on its own, without PlatformHelper. It inits the SDK with
 * its own callback and logs in through the login dialog. It then calls the mobile-unbind API and
 * the user pages, and checks each callback's operate code and success flag in order. Callbacks are
 * recorded as "operate success" in a synchronized list, which the test polls through
 * AppHost.until.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixrorix.sdk.ZYSDK;
import com.ixrorix.sdk.api.ZYCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.AppHost;

/** A game that calls the SDK itself, with a callback of its own. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Test
    public void sdkCallsAnswerTheirCodes() throws Exception {
        AppHost.servers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZYSDK.init(activity, new ZYCallback() {
            @Override
            public <T> void onResult(int operate, boolean success, T optional) {
                results.add(operate + " " + success);
            }
        });
        // Waits until the callback has reported operate 273 with success before the login starts.
        AppHost.until(() -> results.contains("273 true"));
        ZYSDK.getUser().login(activity);
        AppHost.typeLogin("judy", "pw1");
        AppHost.until(() -> results.contains("546 true"));
        // The list is cleared here so the final assertion sees only the calls below.
        results.clear();

        ZYSDK.getApi().apiMobileUnbind("13800138000", "1234");
        ZYSDK.getApi().apiMobileUnbindCode("13800138000");
        ZYSDK.getApi().apiMobileUnbind("13800138000", "0000");
        ZYSDK.getApi().apiMobileUnbind("13800138000", "1234");
        ZYSDK.getUser().realName(activity);
        ZYSDK.getUser().phoneBind(activity);
        ZYSDK.getUser().openPage(activity, "page://centre");
        // The expected outcomes, in order: unbinding with 1234 before any code was requested
        // fails, requesting a code succeeds, the wrong code 0000 fails, and 1234 then succeeds.
        // realName and phoneBind each answer once, and openPage adds no entry.
        assertEquals(Arrays.asList("1095 false", "1094 true", "1095 false", "1095 true", "548 true", "549 true"), results);
    }
}
