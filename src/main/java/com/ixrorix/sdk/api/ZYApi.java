/*
 * Declares the mobile-number and real-name calls; each returns void, so no result can come back
 * from the call itself.
 */
package com.ixrorix.sdk.api;

public interface ZYApi {
    void apiMobileBindCode(String mobile);

    void apiMobileBind(String mobile, String code);

    void apiMobileUnbindCode(String mobile);

    void apiMobileUnbind(String mobile, String code);

    void apiRealNameAuth(String name, String cardNo);
}
