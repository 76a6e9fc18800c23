/*
 * Tests sign-in, account change and payment end to end against the game server in AppHost,
 * checking the Lua answers, the dialog state and the orders the server stored.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import host.AppHost;

public class LoginPayTest extends AppCase {
    /**
     * A complete order. The payment test checks where each field lands on the server, and one test
     * removes lordId from it.
     */
    private static final String ORDER = "{\"serialId\":\"o1\",\"amount\":6,\"productName\":\"gems\",\"productDesc\":\"60 gems\","
            + "\"productId\":\"p1\",\"notifyURL\":\"http://127.0.0.1/n\",\"serverId\":\"s1\",\"serverName\":\"one\","
            + "\"lordName\":\"hero\",\"lordLevel\":3,\"lordId\":\"r1\"}";

    /**
     * Turns order acceptance back off so the next test starts unpaid.
     */
    @After
    public void leaveUnpaid() {
        AppHost.game.setAcceptPayments(false);
    }

    /**
     * The answer joins the server's openid, 32 characters, and its token with two underscores, and
     * the dialog closes.
     */
    @Test
    public void loginGivesLuaTheServersOpenidAndToken() throws Exception {
        openLoginDialog(1);
        AppHost.typeLogin("alice", "pw1");

        String answer = awaitLuaStarting("1 ");
        UserInfo user = SDKCore.get().getUserInfo();
        assertEquals(32, user.openid.length());
        assertEquals("1 " + user.openid + "__" + user.token, answer);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A password of one space counts as empty, so the toast shows, the dialog stays open and the
     * server's request count doesn't move.
     */
    @Test
    public void emptyFieldsShowAToastAndSendNothing() throws Exception {
        openLoginDialog(1);
        int requests = AppHost.game.requests();
        AppHost.typeLogin("", " ");

        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(requests, AppHost.game.requests());
    }

    /**
     * After an account change, a wrong password reports the server's code and message, 1002 here.
     * The dialog stays open and the user stays signed out.
     */
    @Test
    public void wrongPasswordKeepsTheDialogOpenAndReportsTheFailure() throws Exception {
        signIn("bob", "pw1");
        PlatformHelper.doChangeAccount();
        awaitLua("CallbackFromJave SDKChangeUser|success");
        lua.clear();

        openLoginDialog(2);
        AppHost.typeLogin("bob", "other");
        awaitLuaStarting("CallbackFromJave SDKLogin|fail|");
        assertEquals("[CallbackFromJave SDKLogin|fail|1002,密码错误]", lua.toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SDKCore.get().isLogin());
    }

    /**
     * isLogin is still true right after join because the switch waits for the UI thread. Only once
     * the change is reported is the user signed out.
     */
    @Test
    public void loginWhileSignedInChangesTheUser() throws Exception {
        signIn("carol", "pw1");
        // Lua calls in from the game's thread; the switch waits for the UI thread.
        Thread game = new Thread(() -> PlatformHelper.doLogin(3));
        game.start();
        game.join();
        assertTrue(SDKCore.get().isLogin());
        awaitLua("CallbackFromJave SDKChangeUser|success");
        assertFalse(SDKCore.get().isLogin());
    }

    /**
     * Order fields arrive renamed: amount as fee, productName as subject, productDesc as body,
     * serialId as vorderid, serverId as zone_id and lordId as role_id.
     */
    @Test
    public void acceptedPaymentKeepsTheOrderAndAnswersSuccess() throws Exception {
        signIn("dave", "pw1");
        AppHost.game.setAcceptPayments(true);
        PlatformHelper.doPay(ORDER, 4);
        awaitLua("4 success|支付成功");

        JsonObject order = newest(AppHost.game.orders());
        assertEquals("6", order.get("fee").getAsString());
        assertEquals("gems", order.get("subject").getAsString());
        assertEquals("60 gems", order.get("body").getAsString());
        assertEquals("o1", order.get("vorderid").getAsString());
        assertEquals("http://127.0.0.1/n", order.get("notify_url").getAsString());
        assertEquals("s1", order.get("zone_id").getAsString());
        assertEquals("one", order.get("zone_name").getAsString());
        assertEquals("r1", order.get("role_id").getAsString());
        assertEquals("hero", order.get("role_name").getAsString());
        assertEquals(3, order.get("role_level").getAsInt());
        assertTrue(order.get("paid").getAsBoolean());
    }

    /**
     * With payments not accepted, the order is stored unpaid and Lua gets fail.
     */
    @Test
    public void unpaidPaymentAnswersFail() throws Exception {
        signIn("erin", "pw1");
        PlatformHelper.doPay(ORDER, 5);
        awaitLua("5 fail|支付失败");
        assertFalse(newest(AppHost.game.orders()).get("paid").getAsBoolean());
    }

    /**
     * Without login, and with lordId missing, doPay answers nothing and stores no order. Only the
     * complete order, call 8, reaches the server, and it fails unpaid.
     */
    @Test
    public void noLoginOrAMissingFieldAnswersNothing() throws Exception {
        int orders = AppHost.game.orders().size();
        PlatformHelper.doPay(ORDER, 6);
        signIn("frank", "pw1");
        PlatformHelper.doPay(ORDER.replace("\"lordId\":\"r1\"", "\"lord\":\"r1\""), 7);
        PlatformHelper.doPay(ORDER, 8);
        awaitLua("8 fail|支付失败");

        assertEquals(1, lua.size());
        assertEquals(orders + 1, AppHost.game.orders().size());
    }

    /**
     * Takes the order whose key sorts last as a string as the newest one.
     */
    private static JsonObject newest(Map<String, JsonObject> orders) {
        return orders.get(orders.keySet().stream().max(String::compareTo).get());
    }
}
