/*
 * Declares the account actions the game starts from an Activity, role reports typed by RoleType,
 * and two queries for real-name and mobile-bind status that need no Activity.
 */
package com.ixrorix.sdk.api;

import android.app.Activity;

import com.ixrorix.sdk.model.RoleInfo;

public interface ZYUser {
    void login(Activity activity);

    void changeUser(Activity activity);

    void realName(Activity activity);

    void phoneBind(Activity activity);

    void exit(Activity activity);

    void reportRole(Activity act, RoleType type, RoleInfo role);

    boolean isRealName();

    boolean isMobileBind();

    void openPage(Activity activity, String schemeUrl);
}
