package com.ixrorix.sdk;

import android.app.Application;

import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.SDKProperties;
import com.ixrorix.sdk.libx.AppX;
import com.ixrorix.sdk.libx.Logger;

/**
 * The game's Application extends this one: it loads zy_config.properties, which SDKCore.init
 * needs, and loads the plugins in any process other than the main one.
 */
public class ZYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // A missing or unreadable file is only logged, so the process still starts, just
            // without those settings.
            SDKProperties.get().init(this);
        } catch (Exception e) {
            Logger.error("zy_config.properties: " + e);
        }
        if (!AppX.isMainProcess(this)) {
            SDKCore.get().initChildThread(this);
        }
    }
}
