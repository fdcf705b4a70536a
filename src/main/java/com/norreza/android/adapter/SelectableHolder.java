/*
 * Keeps the select box and content text views of one SelectableListAdapter row.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class SelectableHolder {

	
	SelectableHolder(SelectableListAdapter owner) {
		
		this.owner = owner;
	}
	
	final SelectableListAdapter owner;
	
	TextView selectBox;
	TextView contentView;
	
	
}
