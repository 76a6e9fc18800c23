/*
 * Mutable order record that carries the amount, the product text, and the zone and role placing
 * the order.
 */
package com.ixrorix.sdk.model;

/**
 * 订单信息
 */
public class OrderInfo {
	//订单id
	public String orderId;
	//支付金额
	public int fee;
	//商品名称
	public String subject;
	//商品描述
	public String body;
	//区服id
	public String zoneId;
	//区服名
	public String zoneName;
	//角色id
	public String roleId;
	//角色名
	public String roleName;

	//等级
	public int roleLevel;

	public String zyOrderId;

	public String productId;

	/**
	 * Leaves every field at its default: strings null, fee and level zero, so fields can be set
	 * one by one.
	 */
	public OrderInfo(){

	}

	/**
	 * Sets nine fields, with orderId as the fourth argument; zyOrderId and productId stay null
	 * until assigned directly.
	 */
	public OrderInfo(int fee, String subject, String body, String orderId,
					 String zoneId, String zoneName, String roleId,
					 String roleName,int roleLevel) {
		this.fee = fee;
		this.subject = subject;
		this.body = body;
		this.orderId = orderId;
		this.zoneId = zoneId;
		this.zoneName = zoneName;
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel=roleLevel;
	}
}
