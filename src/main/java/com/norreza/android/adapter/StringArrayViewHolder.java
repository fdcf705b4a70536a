/*
 * Caches the label view of one select_item row, together with the StringArrayAdapter that created
 * it.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

public final class StringArrayViewHolder {
	
	public StringArrayViewHolder(StringArrayAdapter task) {
		adapter = task;
	}

	public TextView labelView;
	final StringArrayAdapter adapter;
}
