package com.norreza.android.model;

/**
 * One filter choice of the "my tasks" screens.
 */
public class ChoiceItem {

	private String view; // view: the filter id
	private String name; // name: the label

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
