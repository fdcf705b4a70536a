/*
 * Plain holder of an id, a count and a title. It keeps a final reference to the HtmlTextHelper
 * given at construction, and its fields stay 0 or null until set.
 */
package com.norreza.android.util;

public class TaskItem {
	private int id;
	private int count;
	private String title;
	final HtmlTextHelper owner;

	public TaskItem(HtmlTextHelper owner) {
		this.owner = owner;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTitle() {
		return title;
	}
}
