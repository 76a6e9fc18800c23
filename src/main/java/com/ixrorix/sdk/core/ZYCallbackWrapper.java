/*
 * Sits in front of another ZYCallback and reacts to some results before they reach it. A
 * successful 273 marks the SDK initialized, and a successful 547 clears the stored user; both are
 * then passed on. A successful 546 is not passed to the wrapped callback: its openId and token are
 * sent to fusionLogin, and the outcome of that second request is reported through SDKCore's
 * callback instead. Every other result is forwarded unchanged.
 */
package com.ixrorix.sdk.core;

import com.google.gson.reflect.TypeToken;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.libx.GsonX;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.model.ApiResult;
import com.ixrorix.sdk.model.LoginModel;
import com.ixrorix.sdk.model.UserInfo;

public class ZYCallbackWrapper implements ZYCallback {
    private final ZYCallback base;

    public ZYCallbackWrapper(ZYCallback base) {
        this.base = base;
    }

    @Override
    public <T> void onResult(int operate, boolean success, final T optional) {
        if (operate == 273 && success) {
            SDKCore.get().setInitialized(true);
        } else if (operate == 546 && success) {
            //整合登录成功后，再次请求登录，获取登录信息
            LoginModel loginModel = (LoginModel) optional;
            ZYApiCore.fusionLogin(loginModel.getOpenId(), loginModel.getToken(), new HttpX.IPlainTextResult() {
                @Override
                public void onResult(String json) {
                    ApiResult<UserInfo> resp = GsonX.fromJson(json, new TypeToken<ApiResult<UserInfo>>() {}.getType());
                    // A reply that cannot be parsed ends here with no callback at all.
                    if (resp == null) {
                        return;
                    }
                    if (resp.code != 0 || resp.data == null) {
                        SDKCore.get().getCallback().onResult(546, false, resp.message);
                        return;
                    }
                    final UserInfo userInfo = resp.data;
                    SDKCore.get().setUserInfo(userInfo);
                    SDKCore.get().getCallback().onResult(546, true, new LoginModel(userInfo.openid, userInfo.token));
                }

                @Override
                public void onError(int code, String msg) {
                    SDKCore.get().getCallback().onResult(546, false, code + ":" + msg);
                }
            });
            // Skips the forward below, so the first successful 546 never reaches base.
            return;
        } else if (operate == 547) {
            if(success) {
                SDKCore.get().setUserInfo(null);
            }
        }

        base.onResult(operate, success, optional);
    }
}
