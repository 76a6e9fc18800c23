/*
 * Checks that a login against a game server that nobody answers sends a failure to Lua, and that
 * the login dialog is still showing afterwards.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import host.AppHost;

public class LoginUnreachableTest extends AppCase {

    @BeforeClass
    public static void pointTheSdkAtAClosedPort() throws Exception {
        // Port 0 takes a free loopback port, and closing the socket leaves nothing listening
        // there. AppHost.servers only sets GAME_URL when it is unset, so this address stays in
        // force for the SDK.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(AppHost.GAME_URL, "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @Test
    public void unreachableServerReportsTheFailureToLua() throws Exception {
        openLoginDialog(1);
        AppHost.typeLogin("alice", "pw1");

        awaitLuaStarting("CallbackFromJave SDKLogin|fail|");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
