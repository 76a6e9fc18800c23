/*
 * Posts work to the main thread through one Handler bound to the main Looper, either at once or
 * after a delay.
 */
package com.ixrorix.sdk.libx;

import android.os.Handler;
import android.os.Looper;

public class UiThreadX {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void run(Runnable runnable) {
        // The runnable is always queued, even when called from the main thread, so it runs after
        // the current message rather than inline.
        handler.post(runnable);
    }

    public static void runDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }
}
