/*
 * Application class that hands start-up to PlatformHelper at two points: initApplication once the
 * base context is attached, and createApplication at the end of onCreate, after a check of whether
 * this is the main process.
 */
package com.melvovio.civilization;

import android.app.ActivityManager;
import android.content.Context;

import com.ixrorix.sdk.ZYApplication;

import java.util.List;

public class MyApplication extends ZYApplication {
    private static final String PUSH_APP_KEY = "YOUR_PUSH_APP_KEY";

    private static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the context is ready before PlatformHelper uses
        // it, ahead of onCreate.
        PlatformHelper.initApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Any exception from the check is printed and swallowed, so createApplication is still
        // reached.
        try {
            shouldInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformHelper.createApplication(this);
    }

    /**
     * 判断是不是UI主进程
     */
    private boolean shouldInit() {
        // Gives true only if a running process entry has this process's pid and the app's main
        // process name, meaning the code runs in the main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
