package com.norreza.android.model;

import java.util.ArrayList;

/**
 * A menu group with its entries.
 */
public class PagedResult extends PageInfo {

	private ArrayList items; // PageInfo children

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
