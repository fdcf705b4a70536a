/*
 * Holds one prize row as three strings, the prize, its cash and its count, all kept as received
 * text. Only value has a getter, and the class is Serializable.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A prize row (task_detail prize_arr).
 */
public class Photo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // prize
	private String value; // prize_cash
	private String thumb; // prize_count

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
