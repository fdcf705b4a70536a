/*
 * Keeps the label view of one TextChoiceAdapter cell.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class TextChoiceHolder {
	
	TextChoiceHolder(TextChoiceAdapter adapter) {
		
		this.owner = adapter;
	}
	
	final TextChoiceAdapter owner;
	
	TextView label;

}
