/*
 * Generic response envelope holding a numeric code, a message and a payload of any type.
 */
package com.ixrorix.sdk.model;

public class ApiResult<T> {
	public int code;
	public String message;
	public T data;
}
