/*
 * Holds one shop case's picture and name as two strings. It is Serializable, so it can be passed
 * whole through Java serialization.
 */
package com.norreza.android.model;

import java.io.Serializable;

/**
 * A shop case.
 */
public class LabeledValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label; // case_pic
	private String value; // case_name

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
