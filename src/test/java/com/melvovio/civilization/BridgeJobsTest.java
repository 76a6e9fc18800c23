/*
 * Robolectric tests of the PlatformHelper calls Lua makes. A call given a numeric id answers as
 * one line: the id, a space and the result. Calls without an id answer as CallbackFromJave
 * name|status lines. Each test compares those lines in lua, and checks ShadowToast where a call
 * answers with a toast.
 */
package com.melvovio.civilization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class BridgeJobsTest extends AppCase {
    /**
     * Role JSON whose type String.format fills in; the other fields are what the toast later
     * echoes.
     */
    private static final String ROLE = "{\"type\":%d,\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3,\"serverId\":\"s1\",\"serverName\":\"one\"}";

    /**
     * The first press only shows a toast, and a second press within two seconds logs out. After
     * 2.1 seconds that window has closed, so a third press counts as a first again: one more toast
     * and no new Lua line.
     */
    @Test
    public void logoutTakesASecondPressWithinTwoSeconds() throws Exception {
        PlatformHelper.doLogout();
        assertEquals("再次退出关闭应用", ShadowToast.getTextOfLatestToast());
        assertTrue(lua.isEmpty());
        PlatformHelper.doLogout();
        assertEquals(Collections.singletonList("CallbackFromJave SDKLogout|success"), lua);

        Thread.sleep(2100);
        PlatformHelper.doLogout();
        assertEquals(1, lua.size());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    /**
     * Without a signed-in user the call stops at a toast and sends Lua nothing. After sign-in, the
     * check fails until the registration succeeds.
     */
    @Test
    public void realNameNeedsASignedInUser() throws Exception {
        PlatformHelper.doRegisterRealName("110101199003077777", "张三", 1);
        assertEquals("没有登录，不能调用", ShadowToast.getTextOfLatestToast());
        assertTrue(lua.isEmpty());

        signIn("grace", "pw1");
        PlatformHelper.doCheckRealName(2);
        PlatformHelper.doRegisterRealName("110101199003077777", "张三", 3);
        assertEquals(Arrays.asList("2 fail", "3 success"), lua);
    }

    /**
     * Binding needs the code sent for that number: it fails before any code is sent and with a
     * wrong code. A number that is not 11 digits gets only a toast, with no Lua answer.
     */
    @Test
    public void mobileBindsWithTheCodeItWasSent() throws Exception {
        signIn("heidi", "pw1");
        PlatformHelper.doCheckMobile(1);
        PlatformHelper.doBindingMobile("13800138000", "1234", 2);
        PlatformHelper.doCheckMobileSMS("12345", 3);
        assertEquals("请传入正确的手机号", ShadowToast.getTextOfLatestToast());
        PlatformHelper.doCheckMobileSMS("13800138000", 4);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1234"));
        PlatformHelper.doBindingMobile("13800138000", "0000", 5);
        PlatformHelper.doBindingMobile("13800138000", "1234", 6);
        assertEquals(Arrays.asList("1 fail", "2 fail", "4 success", "5 fail", "6 success"), lua);
    }

    /**
     * Type 4 and JSON without role fields are dropped without a toast. Types 1 to 3 each show one,
     * echoing serverId and serverName as zoneId and zoneName.
     */
    @Test
    public void roleReportsTypesOneToThreeOnly() throws Exception {
        signIn("ivan", "pw1");
        PlatformHelper.doSubRoleInfo(String.format(ROLE, 4));
        PlatformHelper.doSubRoleInfo("{\"type\":1}");
        assertEquals(0, ShadowToast.shownToastCount());
        for (int type = 1; type <= 3; type++) {
            PlatformHelper.doSubRoleInfo(String.format(ROLE, type));
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("RoleInfo{roleId='r1', roleName='hero', roleLevel=3, zoneId='s1', zoneName='one'}", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device number is 32 hex characters and is the same on each call. Clearing the .DEVICES
     * preferences doesn't change it, so it is read back from elsewhere.
     */
    @Test
    public void deviceNumberStaysAndComesBackFromItsFile() throws Exception {
        PlatformHelper.getDeviceNO(1);
        PlatformHelper.getDeviceNO(2);
        String number = lua.get(0).substring(2);
        assertTrue(number.matches("[0-9a-f]{32}"));
        assertEquals("2 " + number, lua.get(1));
        activity.getSharedPreferences(".DEVICES", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(number, DeviceHelper.getDeviceNo(activity));

        PlatformHelper.getDeviceInfo(3);
        JSONObject info = new JSONObject(lua.get(2).substring(2));
        for (String field : new String[]{"os.version", "os.sdk_int", "os.model", "widthPixels", "heightPixels", "mem", "oaid"}) {
            assertTrue(field, info.has(field));
        }
    }

    /**
     * Expected answers are package name, version code and version name joined by |, the MD5 of
     * abc, and an empty push id. Only the status-bar height varies, so it is matched as digits.
     */
    @Test
    public void queriesAnswerWhatTheyCompute() throws Exception {
        PlatformHelper.getPlatForm(1);
        PlatformHelper.getPackageInfo(2);
        PlatformHelper.generateMD5("abc", 3);
        PlatformHelper.getPushRegId(4);
        PlatformHelper.getStatusBarHeight(5);
        assertEquals(Arrays.asList("1 AFJXSDV8NEW", "2 com.melvovio.civilization|1|1.0",
                "3 900150983cd24fb0d6963f7d28e17f72", "4 "), lua.subList(0, 4));
        assertTrue(lua.get(4).matches("5 \\d+"));
    }

    /**
     * The name picks a PlatformHelper method and the remaining arguments go to it. An unknown
     * name, or arguments that fit no method, answer PlatHelper|fail with the name.
     */
    @Test
    public void invokeMethodRunsTheNamedMethodOrReportsIt() {
        PlatformHelper.InvokeMethod("getPlatForm", 7);
        PlatformHelper.InvokeMethod("generateMD5", "abc", 8);
        PlatformHelper.InvokeMethod("noSuchMethod");
        PlatformHelper.InvokeMethod("getPlatForm", "wrong");
        assertEquals(Arrays.asList("7 AFJXSDV8NEW", "8 900150983cd24fb0d6963f7d28e17f72",
                "CallbackFromJave PlatHelper|fail|noSuchMethod", "CallbackFromJave PlatHelper|fail|getPlatForm"), lua);
    }

    /**
     * The back key is consumed and reported to Lua; other keys return false and send nothing.
     */
    @Test
    public void backKeyGoesToLuaAndOtherKeysDoNot() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(Collections.singletonList("CallbackFromJave BackKeyCode|success"), lua);
    }

    /**
     * cmd and key are joined into the started intent's data; without key the call fails with
     * paramError.
     */
    @Test
    public void joinGroupStartsTheActivityForCmdAndKey() {
        PlatformHelper.doJoinQQGroup("{\"cmd\":\"mqqapi://card/show_pslcard?uin=\",\"key\":\"12345\"}", 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("mqqapi://card/show_pslcard?uin=12345", intent.getDataString());
        PlatformHelper.doJoinQQGroup("{\"cmd\":\"mqqapi://\"}", 2);
        assertEquals(Arrays.asList("1 success|", "2 fail|paramError"), lua);
    }

    /**
     * Drives each forwarded lifecycle step and then checks that a bridge call still answers.
     */
    @Test
    public void lifecycleCallbacksLeaveTheBridgeWorking() {
        controller.pause().stop().restart().start().resume().configurationChange();
        controller.saveInstanceState(new android.os.Bundle()).newIntent(new Intent());
        PlatformHelper.getPlatForm(1);
        assertEquals(Collections.singletonList("1 AFJXSDV8NEW"), lua);
        controller.pause().stop().destroy();
    }
}
