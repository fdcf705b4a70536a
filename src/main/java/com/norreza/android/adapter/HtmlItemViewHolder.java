/*
 * Caches the five views of one action_item row for HtmlItemAdapter.
 */
package com.norreza.android.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class HtmlItemViewHolder{

	HtmlItemViewHolder(HtmlItemAdapter task) {
		adapter = task;
	}

	ImageButton favoriteButton;
	TextView titleView;
	TextView subtitleView;
	TextView infoView;
	TextView priceView;
	final HtmlItemAdapter adapter;
}
