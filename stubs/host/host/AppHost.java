// The host's part, for the start and the tests: runs the stand-ins of the game server and the
// event collector, points the app's settings at them, starts AppActivity under MyApplication as
// Android does (in Robolectric), and lets the main looper run while replies come in.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.SDKProperties;
import com.melvovio.civilization.AppActivity;
import com.melvovio.civilization.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class AppHost {
    public static final String GAME_URL = "ixrorix.sdk.base_url";
    public static final String EVENT_URL = "zenvono.event.base_url";

    public static GameServer game;
    public static EventCollector collector;

    /** Starts the stand-ins once a process, then AppActivity, and waits for the SDK's init. */
    public static ActivityController<AppActivity> start() throws Exception {
        ActivityController<AppActivity> controller = launch();
        until(() -> SDKCore.get().isInitialized());
        return controller;
    }

    /** Starts the stand-ins once a process, then AppActivity, without waiting for anything. */
    public static ActivityController<AppActivity> launch() throws Exception {
        servers();
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** Starts the stand-ins once a process and points the app's settings at them. */
    public static void servers() throws Exception {
        if (game == null) {
            SDKProperties properties = SDKProperties.get();
            game = new GameServer(Integer.parseInt(properties.getGameId()), properties.getGameKey());
            collector = new EventCollector("YOUR_APP_ID", "YOUR_APP_KEY");
            if (System.getProperty(GAME_URL) == null) {
                System.setProperty(GAME_URL, game.baseUrl());
            }
            System.setProperty(EVENT_URL, collector.baseUrl());
        }
    }

    /** Lets the main looper run, and the clock go on, until the condition holds (10 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Types a name and a password into the open login dialog and presses its button. */
    public static void typeLogin(String name, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_user_pass)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
    }
}
