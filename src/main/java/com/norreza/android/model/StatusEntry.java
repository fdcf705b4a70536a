package com.norreza.android.model;

import java.util.ArrayList;

/**
 * A model of data.model (view=model_list) with its status filters.
 */
public class StatusEntry extends ChoiceItem {

	private ArrayList<StatusEntry> items; // the status filters of this model

	public ArrayList<StatusEntry> getItems() {
		return items;
	}

	public void setItems(ArrayList<StatusEntry> items) {
		this.items = items;
	}
}
