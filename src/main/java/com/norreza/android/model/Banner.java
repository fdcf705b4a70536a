package com.norreza.android.model;

import java.io.Serializable;

/**
 * A success-case article.
 */
public class Banner implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title; // art_id
	private String link; // the title shown

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}
}
