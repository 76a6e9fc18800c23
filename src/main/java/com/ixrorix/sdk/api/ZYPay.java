/*
 * Declares the single payment call: an order and a free-form extra string, started from an
 * Activity.
 */
package com.ixrorix.sdk.api;

import android.app.Activity;

import com.ixrorix.sdk.model.OrderInfo;

public interface ZYPay {
    void pay(Activity activity, OrderInfo orderInfo, String extra);
}
