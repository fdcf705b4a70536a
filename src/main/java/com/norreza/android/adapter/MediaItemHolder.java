/*
 * Caches the views of one MediaListAdapter row so rebinding skips findViewById; getView fills the
 * fields once when it inflates the row and stores the holder as the view's tag.
 */
package com.norreza.android.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.widget.LinearGrid;

public class MediaItemHolder {
	public MediaItemHolder(MediaListAdapter adapter2) {
		adapter = adapter2;
	}
	final MediaListAdapter adapter;
	View rootView;
	LinearLayout contentLayout;
	TextView titleView;
	ImageView iconView;
	LinearLayout detailLayout;
	TextView detailName;
	TextView detailOwner;
	TextView detailStatus;
	TextView descView;
	/**
	 * The two grids are read only for view type 0.
	 */
	LinearGrid firstGrid;
	LinearGrid secondGrid;
	TextView timeView;
	ImageButton likeButton;
	TextView countView;
	View topDivider;
	View bottomDivider;
}
