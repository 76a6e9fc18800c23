package com.ixrorix.sdk.api;

import android.app.Activity;

/**
 * A channel SDK packaged with the game; FusionHelper finds it by name.
 */
public interface IFusion {
    /**
     * Gets the game's activity and the callback that receives every result.
     */
    void init(Activity activity, ZYCallback callback);

    String getDeviceId();

    String getPlatformId();

    String getPid();

    String getCid();

    boolean use_charging_point();

    ZYUser getUser();

    ZYPay getPay();

    ZYApi getApi();

    ZYLifecycle getLifecycle();
}
