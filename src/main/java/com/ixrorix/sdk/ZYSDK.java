/*
 * Gives the game static access to the SDK. Each method passes straight to the SDKCore singleton,
 * so init and the four getters all work on the same object. Each getter returns whatever SDKCore
 * holds at the moment of the call.
 */
package com.ixrorix.sdk;

import android.app.Activity;

import com.ixrorix.sdk.api.ZYApi;
import com.ixrorix.sdk.api.ZYCallback;
import com.ixrorix.sdk.api.ZYLifecycle;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.api.ZYUser;
import com.ixrorix.sdk.core.SDKCore;

/**
 * The SDK's entry point for the game.
 */
public class ZYSDK {

    public static void init(Activity activity, ZYCallback callback) {
        SDKCore.get().init(activity, callback);
    }

    public static ZYUser getUser() {
        return SDKCore.get().getUser();
    }

    public static ZYPay getPay() {
        return SDKCore.get().getPay();
    }

    public static ZYApi getApi() {
        return SDKCore.get().getApi();
    }

    public static ZYLifecycle getLifecycle() {
        return SDKCore.get().getLifecycle();
    }
}
