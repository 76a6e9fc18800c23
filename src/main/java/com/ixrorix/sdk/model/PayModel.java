/*
 * Immutable holder for a single order id set at construction.
 */
package com.ixrorix.sdk.model;

public class PayModel {
	private final String orderId;

	public PayModel(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
