/*
 * Holds a menu group's label and a raw List of its entries. The list is stored by reference, not
 * copied.
 */
package com.norreza.android.model;

import java.util.List;

/**
 * An account-menu group.
 */
public class NamedList {

	private String name;
	private List items; // PageInfo entries

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}
}
