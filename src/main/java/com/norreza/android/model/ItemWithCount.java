/*
 * Holds one industry tag or skill as two strings and an int selection flag, and is Serializable.
 * The flag reads 0, not the selected value 1, until setCount runs.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * An industry tag or skill.
 */
public class ItemWithCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name; // indus_id
	private String code; // indus_name
	private int count; // show: 1 = selected

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
