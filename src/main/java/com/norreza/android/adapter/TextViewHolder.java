/*
 * Caches one TextView for a TextAdapter row, together with the adapter that created it.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class TextViewHolder{

	TextViewHolder(TextAdapter task) {
		adapter = task;
	}

	TextView textView;
	final TextAdapter adapter;
}
