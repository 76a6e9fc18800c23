/*
 * Immutable pair of open id and token, both fixed once in the constructor.
 */
package com.ixrorix.sdk.model;

public class LoginModel {
	private final String openId;
	private final String token;

	public LoginModel(String openId, String token) {
		this.openId = openId;
		this.token = token;
	}

	public String getOpenId() {
		return openId;
	}

	public String getToken() {
		return token;
	}

	/**
	 * Prints both fields word for word, the token included.
	 */
	@Override
	public String toString() {
		return "LoginModel{" +
				"openId='" + openId + '\'' +
				", token='" + token + '\'' +
				'}';
	}
}
