/*
 * Caches the six text views of one date_list_item row for DateItemAdapter.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class DateItemViewHolder{

	DateItemViewHolder(DateItemAdapter task) {
		adapter = task;
	}

	TextView dateView;
	TextView timeView;
	TextView countView;
	TextView titleView;
	TextView descView;
	TextView statusView;
	final DateItemAdapter adapter;
}
