/*
 * Looks up a card's title, subtitle, both buttons and adjustable image once, then stores itself as
 * the card view's tag, which is how ImageItemAdapter finds it again on reuse.
 */
package com.norreza.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.android.R;
import com.norreza.android.widget.AdjustImageView;

class ImageItemViewHolder {
	final ImageItemAdapter adapter;
	TextView title;
	TextView subtitle;
	ImageView firstButton;
	ImageView secondButton;
	AdjustImageView image;

	/**
	 * Expects the inflated list_image_layout view, because each lookup casts to a fixed widget
	 * type.
	 */
	public ImageItemViewHolder(ImageItemAdapter adapter, View itemView) {
		this.adapter = adapter;

		title = (TextView) itemView.findViewById(R.id.item_title);
		subtitle = (TextView) itemView.findViewById(R.id.item_subtitle);
		firstButton = (ImageView) itemView
				.findViewById(R.id.list_select_button);
		secondButton = (ImageView) itemView.findViewById(R.id.list_like_button);
		image = (AdjustImageView) itemView.findViewById(R.id.list_card_image);
		itemView.setTag(this);
	}
}
