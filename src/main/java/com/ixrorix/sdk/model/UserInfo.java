/*
 * User profile read from JSON by Gson, where snake_case keys such as card_no and is_adult map onto
 * camelCase fields and the other names match their keys directly.
 */
package com.ixrorix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
	public String token;
	public int ucid;
	public String uid;
	public String openid;
	@SerializedName("card_no")
	public String cardNo;
	/**
	 * If the is_adult or is_real key is missing, the primitive boolean stays false.
	 */
	@SerializedName("is_adult")
	public boolean isAdult;
	@SerializedName("is_real")
	public boolean isReal;
	@SerializedName("action_type")
	public String actionType;
	public String avatar;
	public String mobile;
	@SerializedName("real_name")
	public String realName;

}
