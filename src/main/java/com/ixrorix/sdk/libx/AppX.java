/*
 * Wraps a Context to read the app's own version name and code from PackageManager, caching each
 * after its first successful lookup. It also offers a static check for whether the calling process
 * is the app's main process. Each on() call builds a fresh wrapper, so the cache lasts only as
 * long as that instance.
 */
package com.ixrorix.sdk.libx;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppX {
    private final Context context;
    private String versionName;
    /**
     * -1 marks the value as not yet loaded; a failed lookup leaves it at -1, so the next call
     * tries again.
     */
    private int versionCode = -1;

    private AppX(Context context) {
        this.context = context;
    }

    public static AppX on(Context context) {
        return new AppX(context);
    }

    public String versionName() {
        // null doubles as not loaded, so a failed lookup or a null versionName is retried on each
        // call.
        if (versionName != null) return versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int versionCode() {
        if (versionCode != -1) return versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    /**
     * 判断当前进程是不是主进程
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one named after the package, and matching the pid picks this
            // process out of the list.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        // Also reached when no entry carries this process's pid.
        return false;
    }

}
