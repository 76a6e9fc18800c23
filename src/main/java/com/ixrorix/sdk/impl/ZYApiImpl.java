/*
 * Phone bind and unbind calls and real-name calls first require a logged-in user, then forward to
 * the fusion channel's ZYApi when one exists. With no channel, a local test flow runs instead. It
 * issues the fixed code "1234" by toast and compares the code given on bind or unbind against it.
 * Each method reports its outcome through SDKCore's callback on its own operate code, from 1092 to
 * 1096. A code must be requested before the matching bind or unbind, and the bind and unbind codes
 * are kept apart.
 */
package com.ixrorix.sdk.impl;

import android.widget.Toast;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.libx.RegularCheck;

public class ZYApiImpl implements ZYApi {
    /**
     * Null until apiMobileBindCode succeeds in test mode. It is kept after a matching bind, so
     * later binds with the same code succeed too.
     */
    private String mobileBindCode;
    private String mobileUnbindCode;

    /**
     * On failure a toast is shown and no callback is fired, so the caller hears nothing back.
     */
    private boolean checkLogin() {
        boolean succ = false;
        if (!SDKCore.get().isLogin()) {
            Toast.makeText(SDKCore.get().getApplication(), "没有登录，不能调用", Toast.LENGTH_SHORT).show();
        } else {
            succ = true;
        }
        return succ;
    }

    /**
     * A bad number shows a toast and returns false with no callback.
     */
    private boolean checkMobile(String mobile) {
        boolean succ = false;
        if (!RegularCheck.checkPhoneNumber(mobile)) {
            Toast.makeText(SDKCore.get().getApplication(), "请传入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            succ = true;
        }
        return succ;
    }

    private ZYApi getApi() {
        IFusion fusion = FusionHelper.get().getFusion();
        return fusion != null ? fusion.getApi() : null;
    }

    @Override
    public void apiMobileBindCode(String mobile) { //手机绑定短信验证码请求
        if (!checkLogin()) {
            return;
        }
        if (getApi() != null) {
            getApi().apiMobileBindCode(mobile);
        } else {
            // In test mode the number is checked here; with a channel, validation is left to the
            // channel.
            if (!checkMobile(mobile)) {
                return;
            }
            mobileBindCode = "1234";
            Toast.makeText(SDKCore.get().getApplication(), "当前处于测试环境，您需要的验证码不会以短信发送，您的验证码为" + mobileBindCode + ",请直接输入。", Toast.LENGTH_LONG).show();
            SDKCore.get().getCallback().onResult(1092, true, "获取验证码成功");
        }
    }

    @Override
    public void apiMobileBind(String mobile, String code) {//手机绑定
        if (!checkLogin()) {
            return;
        }
        if (getApi() != null) {
            getApi().apiMobileBind(mobile, code);
        } else {
            // The missing-code check runs before the number check, so an unrequested code fails
            // with a callback even when the number is also bad.
            if (mobileBindCode == null) {
                SDKCore.get().getCallback().onResult(1093, false, "请先获取验证码");
                return;
            }
            if (!checkMobile(mobile)) {
                return;
            }
            // A null code given by the caller simply fails the match, since equals returns false
            // for null.
            if (!mobileBindCode.equals(code)) {
                SDKCore.get().getCallback().onResult(1093, false, "验证码不正确，可以尝试重新获取验证码");
            } else {
                SDKCore.get().getCallback().onResult(1093, true, "绑定成功");
            }
        }
    }

    @Override
    public void apiMobileUnbindCode(String mobile) {//手机解绑接短信验证码请求
        if (!checkLogin()) {
            return;
        }
        if (getApi() != null) {
            getApi().apiMobileUnbindCode(mobile);
        } else {
            if (!checkMobile(mobile)) {
                return;
            }
            mobileUnbindCode = "1234";
            Toast.makeText(SDKCore.get().getApplication(), "当前处于测试环境，您需要的验证码不会以短信发送，您的验证码为" + mobileUnbindCode + ",请直接输入。", Toast.LENGTH_LONG).show();
            SDKCore.get().getCallback().onResult(1094, true, "获取验证码成功");


        }
    }

    @Override
    public void apiMobileUnbind(String mobile, String code) {//手机解绑
        if (!checkLogin()) {
            return;
        }
        if (getApi() != null) {
            getApi().apiMobileUnbind(mobile, code);
        } else {
            if (mobileUnbindCode == null) {
                SDKCore.get().getCallback().onResult(1095, false, "请先获取验证码");
                return;
            }
            if (!checkMobile(mobile)) {
                return;
            }
            if (!mobileUnbindCode.equals(code)) {
                SDKCore.get().getCallback().onResult(1095, false, "验证码不正确，可以尝试重新获取验证码");
            } else {
                SDKCore.get().getCallback().onResult(1095, true, "解绑成功");
            }
        }
    }

    @Override
    public void apiRealNameAuth(String name, String cardNo) { //实名认证
        if (!checkLogin()) {
            return;
        }
        if (getApi() != null) {
            getApi().apiRealNameAuth(name, cardNo);
        } else {
            // Test mode checks neither the name nor the card number and always reports success
            // with an empty message.
            Toast.makeText(SDKCore.get().getApplication(), "当前处于测试环境，实名认证会直接返回成功，不做验证", Toast.LENGTH_LONG).show();
            SDKCore.get().getCallback().onResult(1096, true, "");

        }
    }
}
