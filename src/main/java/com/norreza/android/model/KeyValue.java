/*
 * Pairs a month count with its price for one VIP option. Both stay as the strings received, not
 * parsed numbers.
 */
package com.norreza.android.model;

/**
 * A VIP price option.
 */
public class KeyValue {

	private String key; // month
	private String value; // price

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
