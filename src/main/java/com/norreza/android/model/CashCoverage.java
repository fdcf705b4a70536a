package com.norreza.android.model;

/**
 * A cash-coverage rule of the user's cash_cove_arr.
 */
public class CashCoverage {

	private String id; // cash_rule_id
	private String name; // cove_desc
	private String title; // start_cove
	private String url; // end_cove

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
