/*
 * Groups a VIP level's two identifying strings with its list of KeyValue price options. The list
 * is stored and returned by reference, so the caller and this object share the same list instance.
 */
package com.norreza.android.model;

import java.util.List;

/**
 * A VIP level with its price options.
 */
public class CategoryTree {

	private String code; // id
	private String name; // level_id
	private List<KeyValue> children; // money

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<KeyValue> getChildren() {
		return children;
	}

	public void setChildren(List<KeyValue> children) {
		this.children = children;
	}
}
