/*
 * Holds a tag group's id and name with a raw ArrayList of its members. The list is untyped, so a
 * reader must cast each element itself.
 */
package com.norreza.android.model;

import java.util.ArrayList;

/**
 * A tag group.
 */
public class GroupInfo {

	private String title; // pid.indus_id
	private String name; // pid.indus_name
	private ArrayList list; // body: ItemWithCount

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList getList() {
		return list;
	}

	public void setList(ArrayList list) {
		this.list = list;
	}
}
