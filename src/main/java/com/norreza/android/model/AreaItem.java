package com.norreza.android.model;

/**
 * A province, city or district of the area table (area_id, title, pid).
 */
public class AreaItem {

	private int id;
	private String name;
	private int parentId;

	public AreaItem(int id, String name, int parentId) {
		this.id = id;
		this.name = name;
		this.parentId = parentId;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
