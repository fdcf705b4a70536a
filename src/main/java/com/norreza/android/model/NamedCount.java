/*
 * Pairs a shop menu label with an int count that reads 0 until set. The count has a setter only.
 */
package com.norreza.android.model;

/**
 * A shop menu entry.
 */
public class NamedCount {

	private String name;
	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
