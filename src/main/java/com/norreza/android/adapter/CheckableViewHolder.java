/*
 * Caches the label view of one checkable_item row for reuse by CheckableAdapter.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class CheckableViewHolder{

	CheckableViewHolder(CheckableAdapter task) {
		adapter = task;
	}

	TextView labelView;
	final CheckableAdapter adapter;
}
