/*
 * Payment runs in two steps: an order is first created on the server through
 * ZYApiCore.createOrder. It is then paid either by the fusion channel's ZYPay or, with no channel,
 * by a server-side test payment. Results go to SDKCore's callback as 819 with the caller's
 * orderId, and are true only when the test payment's reply has code 0. On the channel path, this
 * class reports nothing after handing off.
 */
package com.ixrorix.sdk.impl;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.ixrorix.sdk.api.ZYPay;
import com.ixrorix.sdk.core.FusionHelper;
import com.ixrorix.sdk.core.SDKCore;
import com.ixrorix.sdk.core.ZYApiCore;
import com.ixrorix.sdk.libx.GsonX;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.model.ApiResult;
import com.ixrorix.sdk.model.CreateOrder;
import com.ixrorix.sdk.model.OrderInfo;

import java.util.HashMap;

public class ZYPayImpl implements ZYPay {

    @Override
    public void pay(final Activity activity, final OrderInfo orderInfo, final String extra) {
        // Without a login, nothing happens and no callback is fired.
        if (!SDKCore.get().isLogin()) {
            return;
        }
        // The channel is chosen before the request is sent, so the reply uses the channel as it
        // was at call time.
        final ZYPay zyPay = getZyPay();

        //去创建订单
        ZYApiCore.createOrder(orderInfo, extra, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String json) {
                ApiResult<CreateOrder> result = GsonX.fromJson(json, new TypeToken<ApiResult<CreateOrder>>() {}.getType());
                // A missing reply or any non-zero code fails the payment before any pay step runs.
                if (result == null || result.code != 0) {
                    SDKCore.get().getCallback().onResult(819, false, orderInfo.orderId);
                    return;
                }

                if (zyPay != null) {
                    // The channel gets the original orderInfo and extra, not the created order's
                    // data.
                    zyPay.pay(activity, orderInfo, extra);
                    return;
                }

                payTest(result.data.orderSN, orderInfo.orderId);
            }

            @Override
            public void onError(int code, String msg) {
                SDKCore.get().getCallback().onResult(819, false, orderInfo.orderId);
            }
        });
    }

    private ZYPay getZyPay() {
        FusionHelper helper = FusionHelper.get();
        // isFusion is checked first, so getFusion is called only when it holds.
        if (helper.isFusion()) {
            return helper.getFusion().getPay();
        }

        return null;
    }

    private void payTest(final String orderSN, final String orderId) {
        //联系服务器支付成功
        ZYApiCore.payTest(orderSN, new HttpX.IPlainTextResult() {
            @Override
            public void onResult(String json) {
                ApiResult<HashMap> payResult = GsonX.fromJson(json, new TypeToken<ApiResult<HashMap>>() {}.getType());
                if (payResult != null && payResult.code == 0) {
                    SDKCore.get().getCallback().onResult(819, true, orderId);
                } else {
                    SDKCore.get().getCallback().onResult(819, false, orderId);
                }
            }

            @Override
            public void onError(int code, String msg) {
                SDKCore.get().getCallback().onResult(819, false, orderId);
            }
        });
    }
}
