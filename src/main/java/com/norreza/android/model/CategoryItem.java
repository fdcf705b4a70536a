/*
 * Carries one home ad as mutable fields set one at a time. The index is an int that reads 0, and
 * the strings read null, until set.
 */
package com.norreza.android.model;

/**
 * A home ad.
 */
public class CategoryItem {

	private int index; // ad_id
	private String title; // ad_name
	private String subtitle; // ad_file
	private String content; // ad_url

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
