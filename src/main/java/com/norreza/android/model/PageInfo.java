/*
 * Holds one menu entry: an int icon resource id, an int type code and a label. Both ints read 0
 * until set. PagedResult extends it to add child entries.
 */
package com.norreza.android.model;

/**
 * A menu entry.
 */
public class PageInfo {

	private int page; // icon resource
	private int total; // type code
	private String message; // label

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
