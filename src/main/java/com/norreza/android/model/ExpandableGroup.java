/*
 * Pairs a group label with an array of child labels. The array is stored and returned as the same
 * instance, not copied.
 */
package com.norreza.android.model;

/**
 * A settings-menu group.
 */
public class ExpandableGroup {

	private String name;
	private String[] children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getChildren() {
		return children;
	}

	public void setChildren(String[] children) {
		this.children = children;
	}
}
