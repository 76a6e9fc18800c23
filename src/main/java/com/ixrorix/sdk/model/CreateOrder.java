/*
 * Holds an order-creation result. Gson maps its snake_case JSON keys onto camelCase fields, and a
 * nested list gives the payment methods, each with a type, an api and a pay type.
 */
package com.ixrorix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CreateOrder {
	/**
	 * fee is a String here, while OrderInfo keeps fee as an int.
	 */
	public String fee;
	@SerializedName("order_sn")
	public String orderSN;
	@SerializedName("product_id")
	public String productId;
	@SerializedName("product_name")
	public String productName;
	@SerializedName("product_desc")
	public String productDesc;
	
	@SerializedName("is_iap")
	public String isIap;

	public static class PayMethod {
		public String type;

		public String api;

		@SerializedName("pay_type")
		public String payType;
	}

	@SerializedName("pay_methods")
	public ArrayList<PayMethod> payMethods;

}
