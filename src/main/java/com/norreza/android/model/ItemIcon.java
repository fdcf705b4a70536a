package com.norreza.android.model;

import java.io.Serializable;

/**
 * A value-added service item (do=service employer_list, or one code of a task row's "service").
 */
public class ItemIcon implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbUrl; // item_id, also the service codes of a task row
	private String name; // item_name
	private String desc; // item_desc
	private String cash; // item_cash

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}
}
