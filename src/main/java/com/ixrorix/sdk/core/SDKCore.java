/*
 * Process-wide entry point that owns the user, pay, lifecycle, api and event objects and the
 * shared session state: application, callback and logged-in user. init checks the host setup,
 * loads every plugin listed by Configuration on a background thread, and then, on the main thread,
 * sets up events and tries the fusion platform. When there is no fusion object, init reports to
 * the game itself. initChildThread does the same plugin loading on the caller's thread, without
 * the checks and without the fusion step.
 */
package com.ixrorix.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrorix.sdk.ZYApplication;
import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.impl.ZYApiImpl;
import com.ixrorix.sdk.impl.ZYEventImpl;
import com.ixrorix.sdk.impl.ZYLifecycleImpl;
import com.ixrorix.sdk.impl.ZYPayImpl;
import com.ixrorix.sdk.impl.ZYUserImpl;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.model.UserInfo;

import java.util.ArrayList;

public class SDKCore {
    /**
     * Created eagerly, so the five implementation objects are built when the class is first used.
     */
    public static final SDKCore core = new SDKCore();

    private final ZYUser user;
    private final ZYPay pay;
    private final ZYApi api;
    private final ZYLifecycle lifecycle;
    private final ZYEventImpl event;
    private ZYCallback callback;
    private UserInfo userInfo;
    private Application application;

    /**
     * Set true here only when no fusion object is found. With fusion it stays false unless
     * setInitialized is called, and while it is false each init call repeats the whole setup.
     */
    private boolean isInitialized = false;

    private SDKCore() {
        user = new ZYUserImpl();
        pay = new ZYPayImpl();
        lifecycle = new ZYLifecycleImpl();
        api = new ZYApiImpl();
        event = new ZYEventImpl();
    }

    public static SDKCore get() {
        return core;
    }

    public void init(final Activity activity, final ZYCallback callback) {
        if (!isInitialized) {
            String errorMsg = "";
            // The Application must extend ZYApplication, and only then are gameId and gameKey
            // checked. SDKProperties must already be loaded; before that both values are null and
            // count as missing.
            if (!(activity.getApplication() instanceof ZYApplication)) {
                errorMsg += activity.getApplication().getClass().getSimpleName() + "对象没有继承" + ZYApplication.class.getSimpleName() + "。\n";
            } else {
                SDKProperties properties = SDKProperties.get();
                if (TextUtils.isEmpty(properties.getGameId())) {
                    errorMsg += "gameId没有配置。\n";
                }
                if (TextUtils.isEmpty(properties.getGameKey())) {
                    errorMsg += "gameKey没有配置。\n";
                }
            }
            // Any problem shows one long toast with every message and returns without storing
            // anything or calling the callback.
            if (!TextUtils.isEmpty(errorMsg)) {
                Toast.makeText(activity, errorMsg + "请查阅文档检查相关配置。", Toast.LENGTH_LONG).show();
                return;
            }

            application = activity.getApplication();
            this.callback = callback;

            // Plugin names come from the same saved-or-bundled list that PluginLoader reads again.
            ArrayList<Configuration.PluginInfo> pluginInfos = Configuration.getPluginInfoFromLocal(activity);
            ArrayList<String> plugins = new ArrayList<>();
            for (Configuration.PluginInfo info : pluginInfos) {
                plugins.add(info.name);
            }
            PluginLoader.getInstance().extra(activity, plugins.toArray(new String[] { }), new PluginLoader.ExtraResult() {
                @Override
                public void onResult() {
                    // Runs on the main thread after all plugins are loaded, so event setup and
                    // fusion init come after loading.
                    event.setUp();
                    boolean isFusionInit = FusionHelper.get().init(activity, callback);
                    if (!isFusionInit) {
                        // Reports 273, true and an empty message through the game's callback. With
                        // a fusion object, nothing is reported here.
                        callback.onResult(273, true, "");
                        setInitialized(true);
                    }
                }
            });
        }
    }

    /**
     * Blocks the caller until loading ends, and leaves application, callback and isInitialized
     * unchanged.
     */
    public void initChildThread(Context context) {
        ArrayList<Configuration.PluginInfo> pluginInfos = Configuration.getPluginInfoFromLocal(context);
        ArrayList<String> plugins = new ArrayList<>();
        for (Configuration.PluginInfo info : pluginInfos) {
            plugins.add(info.name);
        }
        PluginLoader.getInstance().syncExtra(context, plugins.toArray(new String[] { }), new PluginLoader.ExtraResult() {
            @Override
            public void onResult() {
                Logger.info(SDKCore.class.getName(), "子线程初始化成功");
            }
        });
    }

    public ZYUser getUser() {
        return user;
    }

    public ZYPay getPay() {
        return pay;
    }

    public ZYApi getApi() {
        return api;
    }

    public ZYEventImpl getEvent() {
        return event;
    }

    public ZYLifecycle getLifecycle() {
        return lifecycle;
    }

    public ZYCallback getCallback() {
        return callback;
    }

    public void setInitialized(boolean initialized) {
        isInitialized = initialized;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public Application getApplication() {
        return application;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Login state only depends on whether a UserInfo is set; setting null makes this false.
     */
    public boolean isLogin() {
        return userInfo != null;
    }
}
