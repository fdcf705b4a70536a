/*
 * Caches the views of one ranking row, including three rank icons and a PinRankLinear, for reuse
 * by the owning ListItemAdapter.
 */
package com.norreza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.widget.PinRankLinear;

class RankItemHolder {

	RankItemHolder(ListItemAdapter adapter) {
		this.parent = adapter;
	}
	final ListItemAdapter parent;
	TextView infoView;
	PinRankLinear pinRank;
	ImageView rankIcon1;
	ImageView rankIcon2;
	ImageView rankIcon3;
	TextView nameView;
	TextView scoreView;
	TextView countView;
	TextView timeView;
}
