/*
 * Caches the five views of one action_item row so ActionItemAdapter does not look them up again
 * when the row is recycled.
 */
package com.norreza.android.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ActionItemViewHolder{

	ActionItemViewHolder(ActionItemAdapter task) {
		adapter = task;
	}

	ImageButton favoriteButton;
	TextView titleView;
	TextView subtitleView;
	TextView infoView;
	TextView priceView;
	final ActionItemAdapter adapter;
}
