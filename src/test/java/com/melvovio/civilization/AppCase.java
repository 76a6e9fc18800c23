package com.melvovio.civilization;

import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.ui.LoginDialog;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.AppHost;

/**
 * Each test class runs in a JVM of its own, one app process; each test starts AppActivity in it,
 * signed out, and reads what Lua receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * A static list from the bridge, shared by every test in the process, which is why startApp
     * clears it.
     */
    protected final List<String> lua = Cocos2dxLuaJavaBridge.received;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        lua.clear();
        // The process outlives each test, so the user and login flag left by an earlier test are
        // cleared before the activity starts.
        SDKCore.get().setUserInfo(null);
        PlatformHelper.hasLogin = false;
        controller = AppHost.start();
        activity = controller.get();
    }

    protected void awaitLua(String line) throws InterruptedException {
        AppHost.until(() -> lua.contains(line));
    }

    /** The first line Lua received that starts with the prefix, once there is one. */
    protected String awaitLuaStarting(String prefix) throws InterruptedException {
        AppHost.until(() -> lua.stream().anyMatch(line -> line.startsWith(prefix)));
        return lua.stream().filter(line -> line.startsWith(prefix)).findFirst().get();
    }

    protected void openLoginDialog(int luaFunctionId) throws InterruptedException {
        PlatformHelper.doLogin(luaFunctionId);
        AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signs in through the login dialog and the game server's stand-in. */
    protected void signIn(String name, String password) throws InterruptedException {
        openLoginDialog(99);
        AppHost.typeLogin(name, password);
        // Lua's answer starts with the function id and a space, here "99 ".
        awaitLuaStarting("99 ");
        // Cleared so that the test sees only the lines that come after sign-in.
        lua.clear();
    }
}
