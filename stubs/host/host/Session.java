// The start's session (run by Start): boots the app in Robolectric, then reads Lua calls from
// standard input, one a line, and prints what Lua receives and each new toast and dialog.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixrorix.sdk.ZYSDK;
import com.melvovio.civilization.AppActivity;
import com.melvovio.civilization.PlatformHelper;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class Session {
    // a JSON object (at most one a line) or a word
    private static final Pattern ARGUMENT = Pattern.compile("\\{.*\\}|\\S+");

    private ActivityController<AppActivity> controller;
    private int toasts;
    private Dialog dialog;

    @Test
    public void run() throws Exception {
        controller = AppHost.start();
        System.out.println("started: game server " + AppHost.game.baseUrl() + ", event collector " + AppHost.collector.baseUrl());
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            try {
                call(line.trim());
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
        }
    }

    private void call(String line) throws Exception {
        List<String> args = new ArrayList<>();
        Matcher matcher = ARGUMENT.matcher(line);
        while (matcher.find()) {
            args.add(matcher.group());
        }
        String name = args.remove(0);
        Activity activity = controller.get();
        if (name.equals("dialog")) {
            AppHost.typeLogin(args.size() > 0 ? args.get(0) : "", args.size() > 1 ? args.get(1) : "");
        } else if (name.equals("back")) {
            System.out.println("key consumed: " + activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        } else if (name.equals("restart")) {
            controller.pause().stop().restart().start().resume();
            System.out.println("activity paused, stopped, restarted and resumed");
        } else if (name.startsWith("api.")) {
            invoke(ZYSDK.getApi(), name.substring(4), args, activity);
        } else if (name.startsWith("user.")) {
            invoke(ZYSDK.getUser(), name.substring(5), args, activity);
        } else {
            invoke(null, name, args, activity);
        }
    }

    /** Calls the method of that name whose parameters take the words, preferring int parameters. */
    private static void invoke(Object target, String name, List<String> args, Activity activity) throws Exception {
        Method best = null;
        Object[] bestValues = null;
        int bestInts = -1;
        Class<?> type = target == null ? PlatformHelper.class : target.getClass();
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || (target == null) != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            List<Object> values = new ArrayList<>();
            int ints = 0;
            int next = 0;
            for (Class<?> parameter : types) {
                if (Activity.class.isAssignableFrom(parameter)) {
                    values.add(activity);
                } else if (next < args.size() && parameter == int.class && args.get(next).matches("-?\\d+")) {
                    values.add(Integer.parseInt(args.get(next++)));
                    ints++;
                } else if (next < args.size() && parameter == String.class) {
                    values.add(args.get(next++));
                }
            }
            if (values.size() == types.length && next == args.size() && ints > bestInts) {
                best = method;
                bestValues = values.toArray();
                bestInts = ints;
            }
        }
        if (best == null) {
            System.out.println("no such call: " + name + " " + args);
            return;
        }
        Object result = best.invoke(target, bestValues);
        if (best.getReturnType() != void.class) {
            System.out.println("returned " + result);
        }
    }

    /** Runs the main looper, its clock going with real time, until 1 s passes with nothing new. */
    private void settle() throws InterruptedException {
        long quietSince = System.nanoTime();
        int seen = -1;
        while (System.nanoTime() - quietSince < 1_000_000_000L) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            int now = Cocos2dxLuaJavaBridge.received.size() + AppHost.game.requests() + AppHost.collector.items().size();
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                now = -2;
            }
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() != (latest == dialog)) {
                dialog = latest.isShowing() ? latest : null;
                System.out.println("dialog " + (dialog != null ? "open: " : "closed: ") + latest.getClass().getSimpleName());
                now = -2;
            }
            if (now != seen) {
                seen = now;
                quietSince = System.nanoTime();
            }
        }
    }
}
