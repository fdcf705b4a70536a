package com.norreza.android.model;

/**
 * A bank of bankdata.json.
 */
public class TitledText {

	private String title; // id
	private String content; // name

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
