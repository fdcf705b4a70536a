package com.norreza.android.model;

import java.io.Serializable;

/**
 * A work action button.
 */
public class NamedItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // type: the action code
	private String name; // value: the label

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
