/*
 * Declares event tracking: events and user-property changes keyed by an account id, plus public
 * data added, updated or removed by key. userAdd alone takes Integer values; the other property
 * maps take any Object, and userUnset names its properties as varargs.
 */
package com.ixrorix.sdk.api;

import java.util.HashMap;

public interface ZYEvent {
    void pushEvent(String event, String accountId, HashMap<String, Object> data);

    void userSet(String accountId, HashMap<String, Object> properties);

    void userAdd(String accountId, HashMap<String, Integer> properties);

    void userOnce(String accountId, HashMap<String, Object> properties);

    void userUnset(String accountId, String... properties);

    void userDel(String accountId);

    void addOrUpdatePublicData(String key, Object value);

    void addOrUpdatePublicData(HashMap<String, Object> data);

    void removePublicData(String key);
}
