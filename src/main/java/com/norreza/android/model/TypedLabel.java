package com.norreza.android.model;

/**
 * A spinner entry.
 */
public class TypedLabel {

	private int type; // g_id / indus_id, 0 = all
	private String label; // g_name / indus_name

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
