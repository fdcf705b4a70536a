/*
 * Holds the image and title views of one carousel page so CarouselImageAdapter can reuse them.
 */
package com.norreza.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CarouselViewHolder{

	CarouselViewHolder(CarouselImageAdapter task) {
		adapter = task;
	}

	ImageView imageView;
	TextView titleView;
	final CarouselImageAdapter adapter;
}
