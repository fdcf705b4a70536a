package com.norreza.android.model;

import java.util.ArrayList;

/**
 * A node of the category tree.
 */
public class SectionInfo {

	private String title; // g_id / indus_id / cate_id
	private String desc; // g_name / indus_name / cate_name
	private ArrayList items; // child SectionInfo nodes

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
