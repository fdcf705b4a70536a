/*
 * Caches the title, price, radio, icon and container views of one option_chooser_item row for
 * OptionAdapter.
 */
package com.norreza.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

class OptionViewHolder{

	OptionViewHolder(OptionAdapter task) {
		adapter = task;
	}

	TextView titleView;
	TextView priceView;
	RadioButton radioButton;
	ImageView iconView;
	View container;
	final OptionAdapter adapter;
}
