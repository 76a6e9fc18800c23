/*
 * Builds and sends the SDK's server requests for login, order creation, test payment and platform
 * login. Each call merges its own fields with shared base parameters, encrypts them through
 * ZYAPIEncrypt and posts the bytes asynchronously with fixed headers. The caller's callback is
 * wrapped so each result is logged and then delivered on the UI thread. SDKCore.init must have
 * stored the Application before any call, because the base parameters read it.
 */
package com.ixrorix.sdk.core;

import com.ixrorix.sdk.api.IFusion;
import com.ixrorix.sdk.libx.AppX;
import com.ixrorix.sdk.libx.HttpX;
import com.ixrorix.sdk.libx.Logger;
import com.ixrorix.sdk.libx.UiThreadX;
import com.ixrorix.sdk.libx.encrypt.EncryptX;
import com.ixrorix.sdk.model.OrderInfo;
import com.ixrorix.sdk.model.UserInfo;

import java.util.HashMap;

public class ZYApiCore {
    /**
     * Read once at class load from a system property, with a built-in default. It must end with
     * "/" because api paths are appended without a separator.
     */
    public static final String BASE_URL = System.getProperty("ixrorix.sdk.base_url", "https://base.game.example/");
    private static AppX appX;

    private static String getUrl(String api) {
        return BASE_URL + api;
    }

    /**
     * 收集基本参数
     * @return 参数集合对象
     */
    private static HashMap<String, Object> collectBaseParams() {
        // AppX is created on first use and then reused for the rest of the process.
        if (appX == null) {
            appX = AppX.on(SDKCore.get().getApplication());
        }

        HashMap<String, Object> params = new HashMap<>();
        // The timestamp, in milliseconds, is taken per call, so each request carries a new value.
        params.put("_timestamp", System.currentTimeMillis());
        params.put("_app_version", appX.versionName());
        params.put("_os", "0");
        params.put("_version", "8.0.10");
        // Throws NullPointerException if SDKCore has no Application yet.
        params.put("_package", SDKCore.get().getApplication().getPackageName());

        // Platform identifiers are sent only when a fusion object exists; otherwise the only
        // device field is "0".
        IFusion fusion = FusionHelper.get().getFusion();
        if (fusion != null) {
            params.put("_device_id", fusion.getDeviceId());
            params.put("_company_id", fusion.getPlatformId());
            params.put("_pid", fusion.getPid());
        } else {
            params.put("_device_id", "0");
        }

        UserInfo userInfo = SDKCore.get().getUserInfo();
        // The token is added only once a user is set, so the login request itself goes without it.
        if (userInfo != null) {
            params.put("_token", userInfo.token);
        }

        return params;
    }

    /**
     * 收集基本请求头信息
     * @return HashMap
     */
    private static HashMap<String, String> collectBaseHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The body is the raw encrypted packet, hence octet-stream; the reply is expected as JSON
        // text.
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * 用户登录
     *
     * @param name 用户名
     * @param pass 明文密码
     */
    public static void login(String name, String pass, HttpX.IPlainTextResult result) {
        // The password is sent as an MD5 hash inside the encrypted payload. Base parameters are
        // added last and replace any same-named keys.
        ZYAPIEncrypt encrypt = ZYAPIEncrypt.on("username", name)
                .add("password", EncryptX.md5().encode(pass))
                .add(collectBaseParams());
        ZYAPIEncrypt.EncryptBean bean = encrypt.encrypt();

        String url = ZYApiCore.getUrl("api/account/user/login");
        HttpX.post(url)
                .bytes(bean.encryptData)
                .headers(collectBaseHeaders())
                .requestAsync(new IPlainTextResultWrapper(url, bean, result));
    }

    /**
     * 创建订单
     * @param orderInfo 订单信息对象
     * @param notifyUrl 回调 url
     */
    public static void createOrder(OrderInfo orderInfo, String notifyUrl, HttpX.IPlainTextResult result) {
        ZYAPIEncrypt encrypt;
        // With a fusion object that uses charging points, the order carries a product id built
        // from the integer part of the fee text and the platform's cid. Example: fee text "6.0"
        // with cid "x" gives "6_x". Otherwise the fee is sent as text, and it is left out when it
        // is zero or less, because a null value is not put into the JSON.
        if (FusionHelper.get().isFusion() && FusionHelper.get().getFusion().use_charging_point()) {
            encrypt = ZYAPIEncrypt.on("product_id", String.valueOf(orderInfo.fee)
                    .split("\\.")[0] + "_" + FusionHelper.get().getFusion().getCid());
        } else {
            encrypt = ZYAPIEncrypt.on("fee", orderInfo.fee > 0 ? String.valueOf(orderInfo.fee) : null);
        }
        encrypt.add("subject", orderInfo.subject)
                .add("body", orderInfo.body)
                .add("notify_url", notifyUrl)
                .add("vorderid", orderInfo.orderId)
                .add("zone_id", orderInfo.zoneId)
                .add("zone_name", orderInfo.zoneName)
                .add("role_id", orderInfo.roleId)
                .add("role_name", orderInfo.roleName)
                .add("role_level", orderInfo.roleLevel)
                .add(collectBaseParams());
        ZYAPIEncrypt.EncryptBean encryptBean = encrypt.encrypt();

        String url = ZYApiCore.getUrl("api/pay/order/create");
        HttpX.post(url)
                .bytes(encryptBean.encryptData)
                .headers(collectBaseHeaders())
                .requestAsync(new IPlainTextResultWrapper(url, encryptBean, result));
    }

    /**
     * 创建测试订单
     * @param orderSN 订单号
     */
    public static void payTest(String orderSN, HttpX.IPlainTextResult result) {
        ZYAPIEncrypt encrypt = ZYAPIEncrypt.on("order_sn", orderSN)
                .add("pay_type", 0)
                .add(collectBaseParams());
        ZYAPIEncrypt.EncryptBean encryptBean = encrypt.encrypt();

        String url = ZYApiCore.getUrl("api/pay/order/test");
        HttpX.post(url)
                .bytes(encryptBean.encryptData)
                .headers(collectBaseHeaders())
                .requestAsync(new IPlainTextResultWrapper(url, encryptBean, result));
    }

    /**
     * 第三方 SDK 登录
     *
     * @param openId openid
     * @param token 渠道的 token
     */
    public static void fusionLogin(String openId, String token, HttpX.IPlainTextResult result) {
        // getFusion() is dereferenced here, so without a fusion object this throws
        // NullPointerException. The pid is also sent among the base parameters as _pid.
        ZYAPIEncrypt encrypt = ZYAPIEncrypt.on("openid", openId)
                .add("token", token)
                .add("pid", FusionHelper.get().getFusion().getPid())
                .add(collectBaseParams());
        ZYAPIEncrypt.EncryptBean encryptBean = encrypt.encrypt();

        String url = ZYApiCore.getUrl("api/account/company/login");
        HttpX.post(url)
                .bytes(encryptBean.encryptData)
                .headers(collectBaseHeaders())
                .requestAsync(new IPlainTextResultWrapper(url, encryptBean, result));
    }

    /**
     * Keeps the url and bean only for logging. Each outcome is logged on the thread that delivers
     * it and is then passed to the caller's callback through UiThreadX.run.
     */
    private static class IPlainTextResultWrapper implements HttpX.IPlainTextResult {
        ZYAPIEncrypt.EncryptBean encryptBean;
        private final String url;
        private final HttpX.IPlainTextResult base;

        public IPlainTextResultWrapper(String url, ZYAPIEncrypt.EncryptBean encryptBean, HttpX.IPlainTextResult base) {
            this.url = url;
            this.encryptBean = encryptBean;
            this.base = base;
        }

        @Override
        public void onError(final int code, final String msg) {
            logResult(code, msg);
            UiThreadX.run(new Runnable() {
                @Override
                public void run() {
                    base.onError(code, msg);
                }
            });
        }

        @Override
        public void onResult(final String data) {
            // Success is always logged with code 200, since the interface passes no status to
            // onResult.
            logResult(200, data);
            UiThreadX.run(new Runnable() {
                @Override
                public void run() {
                    base.onResult(data);
                }
            });
        }

        private void logResult(int code, String data) {
            // Request payload is not logged: it carries the password hash and token
            Logger.info("ZYApiCore", "url:" + url + ", request params:{version=" + this.encryptBean.version + ", gameId=" + this.encryptBean.gameId + "}" + ",response result:" + code + "," + data);
        }
    }
}
