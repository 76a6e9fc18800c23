/*
 * Static logger that writes to Android Log only while the debug flag is set. Every tag is built
 * from the fixed prefix, then the caller's class#method found from the stack, then the optional
 * tag, joined by colons.
 */
package com.ixrorix.sdk.libx;

import android.util.Log;

public class Logger {

    private static final String PREFIX = "AF_SDK";
    /**
     * Defaults to true, so logging is on until setDebugMode(false) is called.
     */
    private static boolean sDebugMode = true;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return sDebugMode;
    }

    public static void info(String message) {
        if (Logger.isDebugMode()) {
            Log.i(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void info(String tag, String message) {
        if (Logger.isDebugMode()) {
            Log.i(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void error(String message) {
        if (Logger.isDebugMode()) {
            Log.e(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void error(String tag, String message) {
        if (Logger.isDebugMode()) {
            Log.e(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void debug(String message) {
        if (Logger.isDebugMode()) {
            Log.d(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void debug(String tag, String message) {
        if (Logger.isDebugMode()) {
            Log.d(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    public static void warn(String message) {
        if (Logger.isDebugMode()) {
            Log.w(PREFIX + ":" + getClassAndMethod(), message);
        }
    }

    public static void warn(String tag, String message) {
        if (Logger.isDebugMode()) {
            Log.w(PREFIX + ":" + getClassAndMethod() + ":" + tag, message);
        }
    }

    private static String getClassAndMethod() {
        // Frame 0 is this method and frame 1 is the public log method, so the search starts at 2,
        // the code that called Logger.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        String callerClassName = "";
        String callerMethodName = "";

        for (int i = 2; i < trace.length; i++) {
            // The class checked is that of the StackTraceElement object itself, which is never
            // Logger, so the loop stops at the first element it visits.
            Class<?> clazz = trace[i].getClass();
            if (!clazz.equals(Logger.class)) {
                callerClassName = trace[i].getClassName();
                callerMethodName = trace[i].getMethodName();
                break;
            }
        }
        // With fewer than three frames both names stay empty and the result is just "#".
        return callerClassName + "#" + callerMethodName;
    }
}
