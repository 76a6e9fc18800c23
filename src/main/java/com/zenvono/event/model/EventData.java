/*
 * Wraps a payload of any type with an event name, an account id and a creation time in whole epoch
 * seconds (e.g. 1500 ms gives 1), ready for Gson to serialize.
 */
package com.zenvono.event.model;

import com.google.gson.annotations.SerializedName;

public class EventData<T> {
	private String name;
    @SerializedName("account_id")
    private String accountId;
	private T data;
	private long time;
    public EventData(String eventName, String accountId, T data) {
        this.name = eventName;
        // A null account id becomes an empty string, so getAccountId never returns null.
        this.accountId = accountId == null ? "" : accountId;
        this.data = data;
        this.time = System.currentTimeMillis()/1000;
    }

    public String getName() {
        return name;
    }

    public String getAccountId() {
        return accountId;
    }

    public T getData() {
        return data;
    }
}
