/*
 * Implements the user operations by forwarding each call to the fusion user when FusionHelper
 * reports fusion mode, and otherwise handling it locally against SDKCore's login state, user info
 * and result callback. Most operations first require SDKCore to be logged in and silently return,
 * or return false, when it is not. Login instead requires SDKCore to be initialized and rejects a
 * second login with a toast. Local handling mostly just reports a fixed result code through the
 * SDKCore callback.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrorix.sdk.api.RoleType;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.ui.LoginDialog;
import com.ixrorix.sdk.model.RoleInfo;

public class ZYUserImpl implements ZYUser {
    // 退出时间
    private long exitTime;

    // 获取外部User
    private ZYUser getFusionUser() {
        // Resolved on every call, so a change in fusion mode takes effect without creating a new
        // instance.
        return FusionHelper.get().isFusion() ?
                FusionHelper.get().getFusion().getUser() :
                null;
    }

    @Override
    public void login(Activity activity) {
        if (!SDKCore.get().isInitialized()) {
            return;
        }

        if (SDKCore.get().isLogin()) {
            Toast.makeText(SDKCore.get().getApplication(), "已经登录", Toast.LENGTH_SHORT).show();
            return;
        }

        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.login(activity);
        } else {
            // Without fusion, login goes through the built-in dialog.
            LoginDialog.make(activity).show();
        }
    }

    @Override
    public void changeUser(Activity activity) {
        if (!SDKCore.get().isLogin()) {
            return;
        }

        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.changeUser(activity);
        } else {
            // Clearing the user info drops the logged-in state before the callback fires with code
            // 547.
            SDKCore.get().setUserInfo(null);
            SDKCore.get().getCallback().onResult(547, true, "");
        }
    }

    @Override
    public void realName(Activity activity) {
        if (!SDKCore.get().isLogin()) {
            return;
        }

        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.realName(activity);
        } else {
            SDKCore.get().getCallback().onResult(548, true, "");
        }
    }

    @Override
    public void phoneBind(Activity activity) {
        if (!SDKCore.get().isLogin()) {
            return;
        }

        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.phoneBind(activity);
        } else {
            // Reports a fixed mobile string as the result data.
            SDKCore.get().getCallback().onResult(549, true, "12300000000");
        }
    }

    @Override
    public void exit(Activity activity) {
        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.exit(activity);
        } else {
            long currentTime = System.currentTimeMillis();
            // Two presses within 2000 ms close the app. For example, a first press at 10000 shows
            // the toast and stores 10000, and a press at 11500 differs by 1500 and sends code 550.
            // exitTime is not updated on that path, so further presses before 12000 also send 550.
            if (currentTime - exitTime > 2000) {
                exitTime = currentTime;
                Toast.makeText(activity, "再次退出关闭应用", Toast.LENGTH_SHORT).show();
            } else {
                SDKCore.get().getCallback().onResult(550, true, "");
            }
        }
    }

    @Override
    public void reportRole(Activity act, RoleType type, RoleInfo role) {
        if (!SDKCore.get().isLogin()) {
            return;
        }
        ZYUser fusionUser = getFusionUser();
        if (fusionUser != null) {
            fusionUser.reportRole(act, type, role);
        } else {
            SDKCore.get().getCallback().onResult(551, true, "");
            // role must not be null here, since its toString is shown.
            Toast.makeText(act, role.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isRealName() {
        if (!SDKCore.get().isLogin()) {
            return false;
        }

        ZYUser fusionUser = getFusionUser();
        return fusionUser != null ?
                fusionUser.isRealName() :
                SDKCore.get().getUserInfo().isReal;
    }

    @Override
    public boolean isMobileBind() {
        if (!SDKCore.get().isLogin()) {
            return false;
        }

        ZYUser fusionUser = getFusionUser();
        return fusionUser != null ?
                fusionUser.isMobileBind() :
                !TextUtils.isEmpty(SDKCore.get().getUserInfo().mobile);
    }

    @Override
    public void openPage(Activity activity, String schemeUrl) {
        if (!SDKCore.get().isLogin()) {
            return;
        }

        ZYUser fusionUser = getFusionUser();
        // Without fusion there is no local page handling, so the call does nothing.
        if (fusionUser != null) {
            fusionUser.openPage(activity, schemeUrl);
        }
    }


}
