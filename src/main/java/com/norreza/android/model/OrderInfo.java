/*
 * Holds the five task-search filter strings and compares them by value, so two filters built
 * separately with the same choices are equal. Equals checks each pair through same, and hashCode
 * passes the same five fields, in the same order, to Arrays.hashCode.
 */
package com.norreza.android.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The task-search filter of the right menu; null fields are not sent.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId; // sent as model_id
	private String userId; // sent as cash_status
	private String amount; // sent as is_delay
	private String status; // sent as province
	private String remark; // sent as order

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Instanceof is false for null, so equals(null) returns false before any field is read.
		if (!(o instanceof OrderInfo)) {
			return false;
		}
		OrderInfo other = (OrderInfo) o;
		return same(orderId, other.orderId) && same(userId, other.userId) && same(amount, other.amount)
				&& same(status, other.status) && same(remark, other.remark);
	}

	/**
	 * The fields stay mutable, so changing one after the object is stored in a HashSet or used as
	 * a map key changes its hash, and the entry can no longer be found.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[]{orderId, userId, amount, status, remark});
	}

	/**
	 * Null-tolerant: two nulls are equal and a null never equals a value, so same(null, "1") is
	 * false. Otherwise String.equals decides.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
